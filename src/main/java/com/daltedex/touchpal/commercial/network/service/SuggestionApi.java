/*
 * Retrofit interface. The two suggestion calls are GETs that pass the query and the count as the
 * URL parameters q and count, which Retrofit URL-encodes. The word cloud is a POST with a token
 * header and a JSON body. Each returns an RxJava Observable that sends its request when
 * subscribed.
 */
package com.daltedex.touchpal.commercial.network.service;

import com.daltedex.touchpal.commercial.network.request.WordCloudRequest;
import com.daltedex.touchpal.commercial.network.response.ApiResponse;
import com.daltedex.touchpal.commercial.network.response.OmniboxSuggestionData;
import com.daltedex.touchpal.commercial.network.response.WordCloudResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The search suggestion endpoints: web suggestions and the omnibox's site for a query, and the
 * word cloud.
 */
public interface SuggestionApi {

    /**
     * The payload is a bare list of suggestion strings.
     */
    @GET("commercial/suggestion/web")
    Observable<ApiResponse<List<String>>> getWebSuggestions(@Query("q") String query, @Query("count") int count);

    @GET("commercial/suggestion/omnibox")
    Observable<ApiResponse<OmniboxSuggestionData>> getOmniboxData(@Query("q") String query, @Query("count") int count);

    @POST("commercial/wordcloud")
    Observable<ApiResponse<WordCloudResponse>> getWordCloudResponse(@Header("token") String token,
                                                                     @Body WordCloudRequest request);
}
