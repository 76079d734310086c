/*
 * Retrofit interface for two POST endpoints that send no token header. Each returns an RxJava
 * Observable that makes the call when subscribed.
 */
package com.daltedex.touchpal.commercial.network.service;

import com.daltedex.touchpal.commercial.network.request.AppConfigRequest;
import com.daltedex.touchpal.commercial.network.request.ShoppingSuggestionRequest;
import com.daltedex.touchpal.commercial.network.response.ApiResponse;
import com.daltedex.touchpal.commercial.network.response.ShoppingActivityData;
import com.daltedex.touchpal.commercial.network.response.ShoppingSuggestionData;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The shopping endpoints of the commercial server: products for a query, and the current sales.
 */
public interface ShoppingService {

    @POST("commercial/suggestion/shopping")
    Observable<ApiResponse<ShoppingSuggestionData>> getShoppingSuggestion(@Body ShoppingSuggestionRequest request);

    /**
     * Reuses AppConfigRequest as its body; the reply lists sale entries with their start and end
     * dates.
     */
    @POST("commercial/shopping/activity")
    Observable<ApiResponse<ShoppingActivityData>> getShoppingActivity(@Body AppConfigRequest request);
}
