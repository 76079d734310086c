package com.facebook.react;

import android.app.Application;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactNativeHost (the runtime can't be had here; see README). It
 * builds one instance manager from the host's packages and bundle, on first use.
 */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            String bundleFile = getJSBundleFile();
            // getUseDeveloperSupport is never consulted here, so no developer support is set up,
            // as React Native would do when it returns true.
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(),
                    bundleFile != null ? bundleFile : "assets://index.android.bundle");
        }
        return mReactInstanceManager;
    }

    public boolean hasInstance() {
        return mReactInstanceManager != null;
    }

    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    /** The bundle to load; null loads the app's asset bundle. */
    @Nullable
    protected String getJSBundleFile() {
        return null;
    }

    protected abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
