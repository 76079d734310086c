/*
 * Hands out Retrofit service proxies for the commercial server, all built on one shared Retrofit
 * instance. That instance is created lazily and rebuilt whenever the configured server URL
 * changes. Each getter reads the URL from the installed settings, so a URL set later takes effect
 * on the next call.
 */
package com.daltedex.touchpal.commercial.network;

import android.text.TextUtils;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.response.GsonAdaptersCommercialConfigResponse;
import com.daltedex.touchpal.commercial.network.service.AppService;
import com.daltedex.touchpal.commercial.network.service.ConfigApi;
import com.daltedex.touchpal.commercial.network.service.ShoppingService;
import com.daltedex.touchpal.commercial.network.service.SuggestionApi;
import com.daltedex.touchpal.commercial.network.service.UsageServive;
import com.daltedex.touchpal.commercial.network.service.bi.CommercialBiService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The commercial server's services. The server's base URL comes from the installed settings
 * (string value KEY_SERVER_URL); while none is set, asking for a service throws
 * IllegalStateException, which the callers' error paths take.
 */
public class NetworkServices {
    public static final String KEY_SERVER_URL = "commercial_server_url";
    /**
     * Applies to both connecting and reading, for each request, in seconds.
     */
    private static final long TIMEOUT_SECONDS = 20;

    /**
     * Registers the generated adapters for the config response types; this same instance also
     * serves as the Retrofit converter.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new GsonAdaptersCommercialConfigResponse())
            .create();

    /**
     * Together with baseUrl, read and written only inside getRetrofit, which holds the lock on
     * this object.
     */
    private Retrofit retrofit;
    private String baseUrl;

    private NetworkServices() {
    }

    public static NetworkServices getInstance() {
        // Class initialization runs once, so every caller gets the same instance, created on first
        // use.
        return Holder.INSTANCE;
    }

    /**
     * The Gson of the services, which reads and writes CommercialConfigResponse.
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * Rebuilt when the configured URL changes.
     */
    private synchronized Retrofit getRetrofit() {
        String url = CommercialManager.getInstance().getSettings().getStringValue(KEY_SERVER_URL, "");
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("no commercial server is set");
        }
        // Retrofit requires a base URL that ends in a slash: a value ending "/api" becomes one
        // ending "/api/".
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // Compared after the slash is added, so "x" and "x/" count as the same URL and reuse one
        // instance.
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }

    public ConfigApi getConfigApi() {
        // Each call makes a new proxy; a caller that keeps one keeps the base URL it was made
        // with.
        return getRetrofit().create(ConfigApi.class);
    }

    public AppService getAppService() {
        return getRetrofit().create(AppService.class);
    }

    public ShoppingService getShoppingService() {
        return getRetrofit().create(ShoppingService.class);
    }

    public SuggestionApi getSuggestionApi() {
        return getRetrofit().create(SuggestionApi.class);
    }

    public UsageServive getUsageService() {
        return getRetrofit().create(UsageServive.class);
    }

    public CommercialBiService getCommercialBiService() {
        return getRetrofit().create(CommercialBiService.class);
    }

    private static class Holder {
        private static final NetworkServices INSTANCE = new NetworkServices();
    }
}
