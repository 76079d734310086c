/*
 * Configures the React Native host with its native packages and decides where the JavaScript
 * bundle is loaded from. getJSBundleFile returns a locally stored bundle path when developer
 * support is off, a local bundle exists and no update is running. Otherwise it returns null, which
 * makes the base host fall back to its bundle asset.
 */
package com.daltedex.rnstore;

import android.app.Application;

import com.BV.LinearGradient.LinearGradientPackage;
import com.daltedex.rnstore.othermodule.splashscreen.SplashScreenReactPackage;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

final class StoreReactHost extends ReactNativeHost {

    StoreReactHost(Application application) {
        super(application);
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new StoreReactPackage(),
                new SplashScreenReactPackage(),
                new LinearGradientPackage()
        );
    }

    @Override
    @javax.annotation.Nullable
    protected String getJSBundleFile() {
        // Depends on RNStoreManager.init having created the StoreHelper; before that,
        // getStoreHelper returns null. A deploy state is dispatched only when a local bundle is
        // chosen and the app environment is initialized.
        if (!getUseDeveloperSupport() && RNStoreManager.getStoreHelper().hasLocalBundle() && !RNStoreManager.getStoreHelper().isUpdating()) {
            String localBundlePath = RNStoreManager.getStoreHelper().getLocalBundlePath();
            if (AppEnvironment.isInitialized()) {
                LocalBundleStateProcessor.dispatchDeploy(AppEnvironment.getContext());
            }
            return localBundlePath;
        }
        return null;
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return RNStoreManager.useDeveloperSupport();
    }
}
