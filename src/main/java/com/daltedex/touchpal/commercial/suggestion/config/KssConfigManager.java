/*
 * Keeps one volatile config, which readers copy into a local before use so a swap can't fall
 * between a null check and the read. The constructor registers on the EventBus and loads the
 * cached config for the current mark, so the first getInstance call reads storage. onRefresh
 * starts a network fetch. A successful reply is written as JSON under kss_config_ plus the mark,
 * replaces the config, and notifies ConfigComponent.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.os.Build;
import android.text.TextUtils;

import com.daltedex.touchpal.commercial.component.ConfigComponent;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.AppConfigRequest;
import com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse;
import com.daltedex.touchpal.commercial.utils.CommonUtils;
import com.daltedex.touchpal.commercial.utils.DeviceInfo;
import com.daltedex.touchpal.commercial.utils.EventBus;
import com.daltedex.touchpal.commercial.utils.LifecycleListener;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.google.gson.JsonParseException;

import java.io.Serializable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the commercial config of the current experiment mark. Each fetched config is cached per
 * mark, so a change of mark switches to that mark's cached config at once. Without a config the
 * feature is off: nothing is allowed, the card mode is CARD_MODE_NONE and the strings are empty.
 */
public class KssConfigManager implements LifecycleListener {
    public static final int CARD_MODE_NONE = 0;
    private static final String KEY_CONFIG_PREFIX = "kss_config_";

    /**
     * Volatile so a config that fetchConfig sets on an io thread is seen by readers on other
     * threads; null means no config.
     */
    private volatile CommercialConfigResponse config;

    private KssConfigManager() {
        EventBus.getInstance().register(this);
        loadCachedConfig(DeviceInfo.getExperimentMark());
    }

    private static final class Holder {
        private static final KssConfigManager INSTANCE = new KssConfigManager();
    }

    public static KssConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The core is on while the manager is enabled and a config is loaded. The manager is checked
     * first, so while it is disabled this builds nothing and reads no storage.
     */
    public static boolean isCoreEnabled() {
        return CommercialManager.getInstance().isEnabled() && getInstance().config != null;
    }

    /**
     * Whether the suggestions apply to the app whose editor has the focus.
     */
    public static boolean isCurrentPackageAllowed() {
        // Short-circuits while the core is off, so the host is never asked for the package name.
        return isCoreEnabled()
                && getInstance().isPackageAllowed(CommercialManager.getInstance().getSettings().getCurrentPackageName());
    }

    /**
     * A package is allowed when the config's suggest part lists it.
     */
    public boolean isPackageAllowed(String packageName) {
        // A null or empty package name is never allowed, and matching uses the list's contains,
        // which is exact string equality.
        CommercialConfigResponse current = config;
        return current != null && !TextUtils.isEmpty(packageName)
                && current.suggest().package_name_list().contains(packageName);
    }

    /**
     * Replaces the config by the one cached for this mark, or by none when that mark has no
     * readable cached config.
     */
    public void loadCachedConfig(String mark) {
        // A mark with nothing cached yields the empty default, which leaves cached null.
        String json = Preferences.getInstance().getString(KEY_CONFIG_PREFIX + mark, "");
        CommercialConfigResponse cached = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Parsing into the interface depends on the Gson from NetworkServices having the
                // config's type adapter factory registered.
                cached = NetworkServices.getGson().fromJson(json, CommercialConfigResponse.class);
            } catch (JsonParseException e) {
                // A corrupt cache is treated like no cache and does not fail construction; only
                // JsonParseException is caught here.
                cached = null;
            }
        }
        // Assigned even when null, so switching to a mark with no cache turns the feature off
        // instead of keeping the previous mark's config.
        config = cached;
    }

    @Override
    public void onRefresh() {
        fetchConfig();
    }

    /**
     * Fetches the config for the current mark; a reply with code 0 is cached under that mark and
     * takes effect. Errors and other codes keep the config as it is.
     */
    public void fetchConfig() {
        // The mark is captured before the request, so the reply is cached under the mark it was
        // requested for even if the mark changes meanwhile.
        final String mark = DeviceInfo.getExperimentMark();
        // Starting from just("") and observing on the io scheduler runs the token lookup and the
        // request off the calling thread.
        Observable.just("")
                .observeOn(Schedulers.io())
                .flatMap(ignored -> NetworkServices.getInstance().getConfigApi()
                        .getCommercialConfig(CommonUtils.getToken(), new AppConfigRequest()))
                .subscribe(response -> {
                    // A null reply, missing data or a nonzero code leaves both the field and the
                    // cache as they were.
                    if (response == null || response.getData() == null || response.getCode() != 0) {
                        return;
                    }
                    CommercialConfigResponse fetched = response.getData();
                    // Serialized with the interface type, so the same registered adapter writes
                    // the JSON that loadCachedConfig later reads back.
                    Preferences.getInstance().putString(KEY_CONFIG_PREFIX + mark,
                            NetworkServices.getGson().toJson(fetched, CommercialConfigResponse.class));
                    config = fetched;
                    // Runs after the field changes, so listeners that call getConfig see the new
                    // config.
                    ConfigComponent.notifyConfigUpdated();
                }, throwable -> {
                });
    }

    public CommercialConfigResponse getConfig() {
        return config;
    }

    /**
     * The suggestion bar's layout; 3 is the card that sizes to its content.
     */
    public int getCardMode() {
        CommercialConfigResponse current = config;
        // Example: a config whose suggest layout is 3 gives 3; with no config the result is 0.
        return current == null ? CARD_MODE_NONE : current.suggest().layout();
    }

    /**
     * The layout type reported with usage: the suggestion config's own value where it has one,
     * otherwise the card mode.
     */
    public Serializable resolveMode() {
        CommercialConfigResponse current = config;
        if (current == null) {
            return CARD_MODE_NONE;
        }
        // Example: with sug_conf present as 5 and layout 3 the result is 5; with sug_conf absent
        // it is 3. Either way it is a boxed Integer.
        return current.suggest().sug_conf().or(current.suggest().layout());
    }

    public Serializable getOsVersion() {
        // The platform API level, boxed to an Integer.
        return Build.VERSION.SDK_INT;
    }

    public String getRefTemplate() {
        CommercialConfigResponse current = config;
        // Empty while no config is held; otherwise the suggest template exactly as received, with
        // nothing substituted here.
        return current == null ? "" : current.suggest().url_template();
    }

    public String getSearchProvider() {
        CommercialConfigResponse current = config;
        return current == null ? "" : current.suggest().search_provider();
    }
}
