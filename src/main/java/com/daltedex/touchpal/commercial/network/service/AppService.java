/*
 * Retrofit interface. The request is serialized as the POST body, and the ApiResponse arrives
 * through an RxJava Observable once it is subscribed. Unlike the config calls, it sends no token
 * header.
 */
package com.daltedex.touchpal.commercial.network.service;

import com.daltedex.touchpal.commercial.network.request.AppSuggestionRequest;
import com.daltedex.touchpal.commercial.network.response.ApiResponse;
import com.daltedex.touchpal.commercial.network.response.AppSuggestionData;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app suggestion endpoint of the commercial server.
 */
public interface AppService {

    @POST("commercial/suggestion/app")
    Observable<ApiResponse<AppSuggestionData>> getAppSuggestion(@Body AppSuggestionRequest request);
}
