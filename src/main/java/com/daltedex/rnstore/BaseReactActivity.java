/*
 * Base activity for store screens. It shows the single ReactRootView kept by RNStoreManager and
 * forwards the Android activity callbacks to the React instance. Forwarding happens only when a
 * host exists and already has an instance, so these callbacks never create one. Subclasses give
 * the JS module name and call initReactRootView to show the UI.
 */
package com.daltedex.rnstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * An activity that shows a React Native app of the store's host (RNStoreManager) and passes its
 * lifecycle, back presses, results and new intents on to the running instance.
 */
public abstract class BaseReactActivity extends Activity implements DefaultHardwareBackBtnHandler {

    protected abstract String getReactModuleName();

    /** Throws IllegalArgumentException while the store has no host. */
    protected ReactNativeHost getReactNativeHost() {
        return RNStoreManager.getReactNativeHost();
    }

    private ReactInstanceManager getRunningInstance() {
        // Returns null when there is no host or the host has not created its instance yet. Callers
        // then skip forwarding instead of starting React.
        return RNStoreManager.hasReactNativeHost() && getReactNativeHost().hasInstance()
                ? getReactNativeHost().getReactInstanceManager() : null;
    }

    /**
     * Shows the store's root view, starting the JS app in it with the launch arguments (start page
     * URI, device configuration, user and token) when it does not run yet.
     */
    protected void initReactRootView() {
        // One root view is kept across activities, so a second store activity reuses the running
        // JS app.
        ReactRootView rootView = RNStoreManager.getRootView();
        if (rootView == null) {
            Bundle launchArgs = new Bundle();
            // The bundle is handed to RNStoreManager before the calls below, and is only then
            // passed to startReactApplication.
            RNStoreManager.setLaunchArgs(launchArgs);
            RNStoreManager.setStartUpUri(RNStoreManager.getStartUpUri());
            RNStoreManager.updateDeviceConfiguration(getResources().getConfiguration());
            RNStoreManager.fillUserInfo();
            RNStoreManager.fillAuthToken();
            rootView = new ReactRootView(this);
            // getReactInstanceManager() creates the instance if needed, so this is where React
            // starts.
            rootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), getReactModuleName(), launchArgs);
            RNStoreManager.setRootView(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // A reused root view is first detached from its old parent above, because setContentView
        // would otherwise throw for a view that already has a parent.
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactInstanceManager instance = getRunningInstance();
        if (instance != null) {
            // The activity is also passed as the back-button handler, so JS can hand back presses
            // it does not use to invokeDefaultOnBackPressed.
            instance.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReactInstanceManager instance = getRunningInstance();
        if (instance != null) {
            instance.onHostPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance is told of the destroy only when the host has one, so a store that never
        // started React is not started here.
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        ReactInstanceManager instance = getRunningInstance();
        if (instance != null) {
            // JS gets the back press first. When it does not consume it, React calls
            // invokeDefaultOnBackPressed.
            instance.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // This calls the Activity's handling directly, not the override above, so the press does
        // not loop back into JS.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactInstanceManager instance = getRunningInstance();
        if (instance != null) {
            // Results are forwarded so the native modules waiting on them can resolve.
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ReactInstanceManager instance = getRunningInstance();
        if (instance != null) {
            instance.onNewIntent(intent);
        }
    }
}
