package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for React Native's root view: it starts the instance and asks JS (AppRegistry) to run
 * the named app in it with the launch options, and to unmount it again.
 */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle launchOptions) {
        mReactInstanceManager = manager;
        mJSModuleName = moduleName;
        manager.createReactContextInBackground();
        // The launch options go to runApplication as the app's parameters, with no root tag, while
        // React Native passes a map of root tag and initial props.
        manager.getCurrentReactContext().callJSFunction("AppRegistry", "runApplication", moduleName, launchOptions);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
            mReactInstanceManager.getCurrentReactContext().callJSFunction("AppRegistry",
                    "unmountApplicationComponentAtRootTag", mJSModuleName);
        }
        mReactInstanceManager = null;
    }
}
