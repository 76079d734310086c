/*
 * Manages the bundle file and the pending update file in files/rnstore. prepare swaps the update
 * in and reports to LocalBundleStateProcessor whether it was fresh, an update or a failure.
 * hasLocalBundle combines the file with that recorded state.
 */
package com.daltedex.rnstore;

import android.content.Context;

import java.io.File;

/**
 * The store's local JS bundle. A downloaded update waits as update.bundle beside it until prepare
 * puts it in place; the bundle is used once LocalBundleStateProcessor has it past INVALIDATE.
 */
public class StoreHelper {
    private final Context mContext;
    private final File mBundle;
    private final File mUpdate;
    /**
     * volatile so that other threads see the flag that prepare sets while it runs.
     */
    private volatile boolean mUpdating;

    StoreHelper(Context context) {
        mContext = context;
        File dir = new File(context.getFilesDir(), "rnstore");
        mBundle = new File(dir, "index.android.bundle");
        mUpdate = new File(dir, "update.bundle");
    }

    public boolean hasLocalBundle() {
        // A file whose recorded state is INVALIDATE does not count as a local bundle.
        return mBundle.isFile() && LocalBundleStateProcessor.getState(mContext) != LocalBundleStateProcessor.STATE.INVALIDATE;
    }

    public boolean isUpdating() {
        return mUpdating;
    }

    public String getLocalBundlePath() {
        return mBundle.getPath();
    }

    /** Puts a downloaded update in place: the first bundle is fresh, a later one an update; one that can't be placed resets. */
    public void prepare() {
        if (!mUpdate.isFile()) {
            return;
        }
        mUpdating = true;
        // This is read before the rename, because afterwards the bundle file would exist either
        // way.
        boolean hadBundle = hasLocalBundle();
        // A rename that fails leaves update.bundle in place, and the state is reset.
        if (mUpdate.renameTo(mBundle)) {
            if (hadBundle) {
                LocalBundleStateProcessor.dispatchUpdate(mContext);
            } else {
                LocalBundleStateProcessor.dispatchFresh(mContext);
            }
        } else {
            LocalBundleStateProcessor.dispatchReset(mContext);
        }
        mUpdating = false;
    }
}
