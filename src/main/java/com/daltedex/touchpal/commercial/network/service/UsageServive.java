/*
 * Retrofit interface returning a plain Call with a Void body, so only the status matters. The
 * caller runs it with execute or enqueue, and Retrofit URL-encodes the key into the path.
 */
package com.daltedex.touchpal.commercial.network.service;

import com.daltedex.touchpal.commercial.network.request.UsageRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The usage endpoint of the commercial server: one event, named by its key, per call.
 */
public interface UsageServive {

    @POST("commercial/usage/{key}")
    Call<Void> sendUsage(@Path("key") String key, @Header("token") String token, @Body UsageRequest request);
}
