package com.daltedex.touchpal.commercial.suggestion.config;

import android.text.TextUtils;

import com.daltedex.touchpal.commercial.component.ConfigComponent;
import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.AppConfigRequest;
import com.daltedex.touchpal.commercial.utils.CommonUtils;
import com.daltedex.touchpal.commercial.utils.EventBus;
import com.daltedex.touchpal.commercial.utils.LifecycleListener;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Process-wide holder of the remote shopping config. It registers on the EventBus so onRefresh
 * refetches it. The enabled flag is set only locally, while opened comes from the server.
 */
public class ShoppingConfigManager implements LifecycleListener {
    private boolean enabled;

    private long cacheTime;
    /**
     * This set ignores case, so "Shoes" matches a blocked "shoes".
     */
    private static final Set<String> blockedKeywords = Collections.synchronizedSet(new TreeSet<>(String.CASE_INSENSITIVE_ORDER));

    private ShoppingConfigManager() {
        EventBus.getInstance().register(this);
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private static final class Holder {
        private static final ShoppingConfigManager INSTANCE = new ShoppingConfigManager();
    }

    public static ShoppingConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private boolean opened = false;


    @Override
    public void onRefresh() {
        fetchConfig();
    }

    /**
     * Null responses, missing data, non-zero codes and errors are all ignored. A null keyword list
     * keeps the previous blocked keywords, while a non-null one, even an empty one, replaces them.
     */
    public void fetchConfig() {
        Observable.just("")
                .observeOn(Schedulers.newThread())
                .flatMap(ignored -> {
                    AppConfigRequest request = new AppConfigRequest();
                    return NetworkServices.getInstance().getConfigApi()
                            .getShoppingConfig(CommonUtils.getToken(), request);
                })
                .subscribe(response -> {
                    if (response == null || response.getData() == null || response.getCode() != 0) {
                        return;
                    }
                    opened = response.getData().open;
                    cacheTime = response.getData().cacheTime;
                    List<String> keywords = response.getData().blockedKeywords;
                    if (keywords != null) {
                        // Replaced under the set's lock, so a check on the main thread sees the old
                        // or the new keywords, never a half-filled set.
                        synchronized (blockedKeywords) {
                            blockedKeywords.clear();
                            blockedKeywords.addAll(keywords);
                        }
                    }
                    // Listeners are notified after every field is set, so they read the new values.
                    ConfigComponent.notifyConfigUpdated();
                }, throwable -> {
                });
    }


    /**
     * @return whether this feature is open
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * @return whether this keyword is not allow searching , true for not allow
     */
    public boolean isBlocked(String keyword) {
        // Null or empty keywords are never blocked. Other keywords must match exactly apart from
        // case, so extra spaces prevent a match.
        return !TextUtils.isEmpty(keyword) && blockedKeywords.contains(keyword);
    }

    /**
     * @return whether shopping suggestions apply in this app: the server has opened the feature
     * and the commercial config allows the package
     */
    public boolean isPackageSupported(String packageName) {
        return opened && KssConfigManager.getInstance().isPackageAllowed(packageName);
    }

}
