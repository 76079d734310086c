/*
 * Plugs one native module, "SplashScreen", into React Native, with no JS modules or view managers.
 * JS calls hide on it, and hide forwards to markSplashScreenHidden on the current
 * StoreEntryActivity. When another activity, or none, is in front, hide does nothing.
 */
package com.daltedex.rnstore.othermodule.splashscreen;

import android.app.Activity;

import com.daltedex.rnstore.StoreEntryActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** The splash screen module: JS tells it when its first page shows and the splash is gone. */
public class SplashScreenReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made for each context React Native passes in, and the returned list
        // cannot be changed.
        return Collections.<NativeModule>singletonList(new SplashScreenModule(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    static class SplashScreenModule extends ReactContextBaseJavaModule {
        SplashScreenModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "SplashScreen";
        }

        @ReactMethod
        public void hide() {
            Activity activity = getCurrentActivity();
            if (activity instanceof StoreEntryActivity) {
                ((StoreEntryActivity) activity).markSplashScreenHidden();
            }
        }
    }
}
