/*
 * Sends one usage event to the general usage service when the dispatcher runs it. The constructors
 * store the key, the parameter map and a default, Gson-based or caller-supplied callback. The
 * parameter hash is taken at construction, before execute adds "aite" and "te", so hashCode stays
 * the same across sending.
 */
package com.daltedex.touchpal.commercial.usage;

import android.support.annotation.NonNull;

import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.UsageRequest;
import com.daltedex.touchpal.commercial.network.service.UsageServive;
import com.daltedex.touchpal.commercial.utils.CommonUtils;
import com.daltedex.touchpal.commercial.utils.DeviceInfo;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Callback;

public class UsageTask extends BaseUsageTask {
    private String key;
    private Map<String, Object> params;
    private Callback<Void> callback;
    private int hash;

    public UsageTask(@NonNull String key, @NonNull Map<String, Object> params) {
        this(key, params, new DefaultUsageCallback());
    }

    public UsageTask(@NonNull String key, @NonNull Map<String, Object> params, @NonNull Callback<Void> callback) {
        this(key, params, callback, null);
    }

    public UsageTask(@NonNull String key, @NonNull Map<String, Object> params, Gson gson) {
        this(key, params, new GsonUsageCallback(), gson);
    }

    public UsageTask(@NonNull String key, @NonNull Map<String, Object> params,
                     @NonNull Callback<Void> callback, Gson gson) {
        this.key = key;
        this.params = params;
        this.callback = callback;
        this.hash = params.hashCode();
    }

    @Override
    public void execute() {
        UsageServive service = NetworkServices.getInstance().getUsageService();

        // Added at send time, replacing caller entries with these names; the cache value is an
        // empty string while AiteCache is still loading.
        params.put("aite", AiteCache.getInstance().getValue());
        params.put("te", DeviceInfo.getTe());
        // The asynchronous call reports its outcome only to the stored callback.
        service.sendUsage(key, CommonUtils.getToken(), new UsageRequest(params))
                .enqueue(callback);
    }

    @Override
    public int hashCode() {
        // Key hash times 31 plus the parameter hash captured at construction.
        return key.hashCode() * 31 + hash;
    }
}
