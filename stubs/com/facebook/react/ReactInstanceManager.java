package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's instance manager (no JS engine can run here). It builds the context,
 * creates and initialises the packages' native modules, and passes the host's lifecycle, activity
 * results and new intents to them. Back presses go straight to the default handler, as no JS is
 * there to take them.
 */
public class ReactInstanceManager {
    private final Context mContext;
    private final List<ReactPackage> mPackages;
    private final String mSourceUrl;
    private ReactApplicationContext mCurrentReactContext;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    ReactInstanceManager(Context context, List<ReactPackage> packages, String sourceUrl) {
        mContext = context;
        mPackages = packages;
        mSourceUrl = sourceUrl;
    }

    /** The bundle this instance runs. */
    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void createReactContextInBackground() {
        // The context is built at once on the calling thread, and a repeated call just returns.
        // React Native builds the context on a background thread and asserts that this runs only
        // once.
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mContext);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
            reactPackage.createViewManagers(context);
        }
        context.initializeWithModules(modules);
        mCurrentReactContext = context;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mBackBtnHandler = backBtnHandler;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(activity);
        }
    }

    /**
     * This does nothing here, while React Native's host pause tells the context's lifecycle
     * listeners.
     */
    public void onHostPause() {
    }

    public void onHostDestroy() {
        mBackBtnHandler = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(null);
        }
    }

    public void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
    }

    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onNewIntent(intent);
        }
    }
}
