/*
 * Holds the loaded materials for one placement, with the mode taken from the config. addMaterial
 * wraps each loaded impl in a MaterialItem and rejects it, destroying the impl, when its non-null
 * title matches an item already pooled. Accepted items are stamped with load metadata and
 * preloaded only when the pool is enabled and the network is Wi-Fi or fast. countAvailable counts
 * unexpired items only for one loader type name, returning 0 for every other type.
 */
package com.eldedor.android.mediation.pool;

import android.content.Context;

import com.eldedor.android.mediation.MediationStrings;
import com.eldedor.android.mediation.core.Material;
import com.eldedor.android.mediation.core.MaterialItem;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.MediationConfig;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.NetworkUtils;
import com.eldedor.android.mediation.utility.TimeUtils;

public class MaterialPool extends MaterialBase {
    /**
     * False by default, so canShow fails and nothing is preloaded until setEnabled(true) is
     * called.
     */
    protected boolean enabled = false;

    public MaterialPool(MediationConfig config, LoadImpl loadImpl, String placement, int count) {
        super(config, loadImpl, placement, count);
        mode = config.mode;
    }

    @Override
    boolean addMaterial(MaterialImpl impl) {
        MaterialItem item = new MaterialItem(mediation, impl, placementId, slotIndex);
        final String title = item.getTitle();
        // Items with a null title skip the check, so several untitled items can coexist. For
        // example, with "A" pooled, a new item titled "A" is destroyed and false is returned.
        if (title != null) {
            // drop materials whose title is already in the pool
            for (Material material : materials) {
                if (title.equals(((MaterialItem) material).getTitle())) {
                    impl.destroy();
                    return false;
                }
            }
        }
        item.loadTime = TimeUtils.now();
        item.requestId = getRequestId();
        item.loaderType = getLoaderType();
        item.priority = priority;
        item.sourceTag = sourceTag;
        // Preloading depends on the current network, so an item added offline stays unpreloaded.
        if (canShow(MediationManager.sHostContext)) {
            item.preload();
        }
        materials.add(item);
        return true;
    }

    @Override
    Material createMaterial(MaterialImpl impl) {
        return new MaterialItem(mediation, impl, placementId, slotIndex);
    }

    @Override
    public int getMode() {
        return mode;
    }

    private int mode;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean canShow(Context context) {
        // True only when enabled and the network is either Wi-Fi or judged fast.
        return enabled && (NetworkUtils.isWifiConnected(context) || NetworkUtils.isNetworkFast(context));
    }

    @Override
    public int countAvailable() {
        // The loader type name is compared with one fixed decoded name; other loader types always
        // report zero.
        if(MediationStrings.decode("").equals(getLoaderType().getName())) {
            int count = 0;
            for (Material material : materials) {
                if (!material.isExpired()) {
                    count++;
                }
            }
            // refresh runs after counting, so the returned count reflects the pool as it was
            // before the refresh.
            refresh();
            return count;
        }else{
            return 0;
        }
    }
}
