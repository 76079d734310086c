/*
 * Sends one usage event to the commercial BI service when the dispatcher runs it. The public
 * constructors pick a default or Gson-based callback, and the package-private one takes a caller's
 * callback; all of them store the key, the parameter map and the callback. The parameter hash is
 * taken at construction, before execute adds "aite" and "te", so hashCode stays the same before
 * and after sending.
 */
package com.daltedex.touchpal.commercial.usage;

import android.support.annotation.NonNull;

import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.UsageRequest;
import com.daltedex.touchpal.commercial.network.service.bi.CommercialBiService;
import com.daltedex.touchpal.commercial.utils.CommonUtils;
import com.daltedex.touchpal.commercial.utils.DeviceInfo;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Callback;

public class CommercialBiUsageTask extends BaseUsageTask {
    private final String key;
    private final Map<String, Object> params;
    private final int hash;
    private final Callback<Void> callback;

    public CommercialBiUsageTask(@NonNull String key, @NonNull Map<String, Object> params) {
        this(key, params, new DefaultCommercialUsageCallback());
    }

    /**
     * Package-private; CallbackUsageReporter uses it to attach the caller's callback.
     */
    CommercialBiUsageTask(@NonNull String key, @NonNull Map<String, Object> params, @NonNull Callback<Void> callback) {
        this(key, params, callback, null);
    }

    public CommercialBiUsageTask(@NonNull String key, @NonNull Map<String, Object> params, Gson gson) {
        this(key, params, new GsonCommercialUsageCallback(), gson);
    }

    private CommercialBiUsageTask(@NonNull String key, @NonNull Map<String, Object> params,
                                   @NonNull Callback<Void> callback, Gson gson) {
        this.key = key;
        this.params = params;
        this.callback = callback;
        this.hash = params.hashCode();
    }

    @Override
    public void execute() {
        CommercialBiService service = NetworkServices.getInstance().getCommercialBiService();

        // Added at send time, overwriting any caller entries with these names; the cache value is
        // an empty string while AiteCache is still loading.
        params.put("aite", AiteCache.getInstance().getValue());
        params.put("te", DeviceInfo.getTe());
        // enqueue makes the HTTP call asynchronous, and its outcome goes only to the stored
        // callback.
        service.sendCommercialUsage(key, CommonUtils.getToken(), new UsageRequest(params))
                .enqueue(callback);
    }

    @Override
    public int hashCode() {
        // Combines the key with the parameter hash captured at construction: key hash times 31
        // plus that hash.
        return key.hashCode() * 31 + hash;
    }
}
