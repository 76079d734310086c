/*
 * Holds the latest engine configuration fetched from the config service and exposes it through
 * getters. The single instance registers itself with the event bus, so each onRefresh call
 * triggers fetchConfig. fetchConfig requests the config on a new thread and, on a successful
 * response, copies the open and interval settings into fields, refills the eid list and maps, then
 * notifies ConfigComponent. findEngine and getEngineItems read the stored response directly.
 * cancel and uncancel flip the cancelled flag, reset the engine state stored on the panel, and
 * fetch the config again.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.text.TextUtils;

import com.daltedex.touchpal.commercial.component.ConfigComponent;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.AppConfigRequest;
import com.daltedex.touchpal.commercial.network.response.GosConfigResponse;
import com.daltedex.touchpal.commercial.utils.CommonUtils;
import com.daltedex.touchpal.commercial.utils.EventBus;
import com.daltedex.touchpal.commercial.utils.LifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class GosConfigManager implements LifecycleListener {
    /**
     * Last accepted response; it stays null until the first successful fetch, which findEngine and
     * getEngineItems both check for.
     */
    private GosConfigResponse config;
    private boolean cancelled = false;
    private boolean shouldOpen = false;
    private boolean forceReopen = false;
    private long interval;
    private long forceInterval;
    private long userInterval;
    private long userFreq;
    /**
     * Refilled from gosItems in fetchConfig; eidNames and eidFreqs are keyed by the same eids.
     */
    private List<String> eids = new ArrayList<>();
    private Map<String, String> eidNames = new HashMap<>();
    private Map<String, Integer> eidFreqs = new HashMap<>();

    /**
     * Private, so the Holder instance is the only one; registering here means the instance gets
     * refresh events from the moment it is first used.
     */
    private GosConfigManager() {
        EventBus.getInstance().register(this);
    }

    public static GosConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    public GosConfigResponse getConfig() {
        return config;
    }

    public boolean isShouldOpen() {
        return shouldOpen;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isForceReopen() {
        return forceReopen;
    }

    public long getForceInterval() {
        return forceInterval;
    }

    public long getUserInterval() {
        return userInterval;
    }

    public long getUserFreq() {
        return userFreq;
    }

    public List<String> getEids() {
        return eids;
    }

    public Map<String, String> getEidNames() {
        return eidNames;
    }

    public Map<String, Integer> getEidFreqs() {
        return eidFreqs;
    }

    /**
     * Linear scan that returns the first engine whose eid equals the argument. Returns null for an
     * empty eid, no config yet, an empty or missing item list, or no match.
     */
    public GosConfigResponse.EngineConfig findEngine(String eid) {
        if (TextUtils.isEmpty(eid)) {
            return null;
        }

        if (config == null) {
            return null;
        }

        List<GosConfigResponse.EngineConfig> items = config.engineItems;
        if (items == null || items.size() <= 0) {
            return null;
        }

        for (GosConfigResponse.EngineConfig engine : items) {
            if (TextUtils.equals(eid, engine.eid)) {
                return engine;
            }
        }

        return null;
    }

    /**
     * Returns the stored response's own list, not a copy, so changes to it change the stored
     * config.
     */
    public List<GosConfigResponse.EngineConfig> getEngineItems() {
        if (config == null) {
            return Collections.emptyList();
        }
        return config.engineItems;
    }

    @Override
    public void onRefresh() {
        fetchConfig();
    }

    public void fetchConfig() {
        // The empty item only starts the chain; observeOn moves the request onto a fresh thread,
        // and errors reach the empty handler, leaving every field at its previous value.
        Observable.just("")
                .observeOn(Schedulers.newThread())
                .flatMap(ignored -> {
                    AppConfigRequest request = new AppConfigRequest();
                    return NetworkServices.getInstance().getConfigApi()
                            .getGosResponse(CommonUtils.getToken(), request);
                })
                .subscribe(response -> {
                    // A null response, missing data or any non-zero code is dropped, so the
                    // previous config stays in effect.
                    if (response == null || response.getData() == null || response.getCode() != 0) {
                        return;
                    }
                    config = response.getData();
                    forceReopen = config.forceReopen;
                    forceInterval = config.forceInterval;

                    shouldOpen = config.shouldOpen;
                    interval = config.interval;
                    userInterval = config.userInterval;
                    userFreq = config.userFreq;


                    List<GosConfigResponse.GosItem> items = config.gosItems;
                    // The eid list is cleared and refilled only when the new config has items; an
                    // empty or missing gosItems keeps the old eids.
                    if (items != null && items.size() > 0) {
                        eids.clear();
                        for (GosConfigResponse.GosItem item : items) {
                            eids.add(item.eid);
                            eidNames.put(item.eid, item.name);
                            eidFreqs.put(item.eid, item.freq);
                        }
                    }
                    // Called after all fields are set, so listeners read the new values.
                    ConfigComponent.notifyConfigUpdated();
                }, throwable -> {
                });
    }

    /**
     * Resets the five engine values stored on the panel to an empty string, false or zero.
     */
    public void clearCache() {
        CommercialManager.getInstance().getPanel().putString("gos_engine_eid", "");
        CommercialManager.getInstance().getPanel().putBoolean("gos_no_engine", false);
        CommercialManager.getInstance().getPanel().putLong("gos_cancel_time", 0L);
        CommercialManager.getInstance().getPanel().putInt("gos_cancel_freq", 0);
        CommercialManager.getInstance().getPanel().putLong("gos_force_open_time", 0L);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The flag is set and the cached engine state cleared before the refetch, so the fetch starts
     * from a cleared cache.
     */
    public void cancel() {
        cancelled = true;
        clearCache();
        fetchConfig();
    }

    public void uncancel() {
        cancelled = false;
        clearCache();
        fetchConfig();
    }

    /**
     * Lazy holder: the instance, and with it the event bus registration, is created on the first
     * getInstance call, made thread safe by class initialization.
     */
    private static class Holder {
        private static final GosConfigManager INSTANCE = new GosConfigManager();
    }
}
