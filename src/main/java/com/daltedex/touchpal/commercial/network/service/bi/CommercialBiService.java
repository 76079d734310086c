/*
 * Same shape as the usage endpoint but under the bi path. The returned Call does nothing until
 * executed or enqueued, and its Void body means only the status is seen.
 */
package com.daltedex.touchpal.commercial.network.service.bi;

import com.daltedex.touchpal.commercial.network.request.UsageRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The commercial BI endpoint of the commercial server: one event, named by its key, per call.
 */
public interface CommercialBiService {

    @POST("commercial/bi/{key}")
    Call<Void> sendCommercialUsage(@Path("key") String key, @Header("token") String token, @Body UsageRequest request);
}
