/*
 * Runs after a custom skin edit is saved. It finishes JS's pending edit promise and may follow it
 * with an ad.
 */
package com.daltedex.rnstore.nativemodule;

import com.daltedex.smartinput5.func.TAccountManager;
import com.facebook.react.bridge.Promise;

/** After the custom skin editor saved a skin: JS's edit promise gets true, and a non-VIP user an ad. */
final class ApplyAdRunnable implements Runnable {
    private final RCTStorePackager mPackager;

    ApplyAdRunnable(RCTStorePackager packager) {
        mPackager = packager;
    }

    @Override
    public void run() {
        Promise promise = mPackager.mEditCustomSkinPromise;
        // The promise is cleared before it is resolved, so a second run cannot resolve it again
        // and finds null.
        mPackager.mEditCustomSkinPromise = null;
        if (promise != null) {
            promise.resolve(true);
        }
        // VIP users get no ad. For others the ad runnable runs at once, on this same thread.
        if (!TAccountManager.getInstance().isVip()) {
            new ShowAdRunnable(mPackager).run();
        }
    }
}
