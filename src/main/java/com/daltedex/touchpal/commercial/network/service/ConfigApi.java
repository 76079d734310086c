/*
 * Retrofit interface for three config fetches. Each is a POST with an AppConfigRequest body and
 * the caller's token in the token header. Each returns an RxJava Observable that sends nothing
 * until subscribed, as KssConfigManager.fetchConfig does on the io scheduler.
 */
package com.daltedex.touchpal.commercial.network.service;

import com.daltedex.touchpal.commercial.network.request.AppConfigRequest;
import com.daltedex.touchpal.commercial.network.response.ApiResponse;
import com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse;
import com.daltedex.touchpal.commercial.network.response.GosConfigResponse;
import com.daltedex.touchpal.commercial.network.response.ShoppingConfigResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The config endpoints of the commercial server.
 */
public interface ConfigApi {

    /**
     * The payload type is the CommercialConfigResponse interface, so the converter's Gson needs
     * its type adapter factory registered to build it.
     */
    @POST("commercial/config")
    Observable<ApiResponse<CommercialConfigResponse>> getCommercialConfig(@Header("token") String token,
                                                                        @Body AppConfigRequest request);

    @POST("commercial/config/shopping")
    Observable<ApiResponse<ShoppingConfigResponse>> getShoppingConfig(@Header("token") String token,
                                                                    @Body AppConfigRequest request);

    /**
     * Its reply's engineItems are the EngineConfig type whose links GosLauncher opens.
     */
    @POST("commercial/config/gos")
    Observable<ApiResponse<GosConfigResponse>> getGosResponse(@Header("token") String token,
                                                              @Body AppConfigRequest request);
}
