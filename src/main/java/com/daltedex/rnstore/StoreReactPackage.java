/*
 * Registers the store's native modules and view managers with React Native; the store host lists
 * it alongside the main, splash-screen and gradient packages. createNativeModules builds a new
 * list of eight modules, each bound to the context it is given. createViewManagers returns four
 * new view managers on each call, and createJSModules contributes none.
 */
package com.daltedex.rnstore;

import com.daltedex.rnstore.nativemodule.RCTCallNativeApp;
import com.daltedex.rnstore.nativemodule.RCTNativeClientInfo;
import com.daltedex.rnstore.nativemodule.RCTNativeOrders;
import com.daltedex.rnstore.nativemodule.RCTNativeUtils;
import com.daltedex.rnstore.nativemodule.RCTPublicConstants;
import com.daltedex.rnstore.nativemodule.RCTStorePackager;
import com.daltedex.rnstore.nativemodule.RCTStoreUserMenu;
import com.daltedex.rnstore.nativemodule.RCTToastModule;
import com.daltedex.rnstore.nativeuicomponent.ads.AdsBannerViewManager;
import com.daltedex.rnstore.nativeuicomponent.ads.AdsInterstitialViewManager;
import com.daltedex.rnstore.nativeuicomponent.ads.AdsNativeViewManager;
import com.daltedex.rnstore.nativeuicomponent.shadow.ShadowViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StoreReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RCTToastModule(reactContext));
        modules.add(new RCTStorePackager(reactContext));
        modules.add(new RCTStoreUserMenu(reactContext));
        modules.add(new RCTPublicConstants(reactContext));
        modules.add(new RCTCallNativeApp(reactContext));
        modules.add(new RCTNativeClientInfo(reactContext));
        modules.add(new RCTNativeUtils(reactContext));
        modules.add(new RCTNativeOrders(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new AdsBannerViewManager(),
                new ShadowViewManager(),
                new AdsInterstitialViewManager(),
                new AdsNativeViewManager()
        );
    }
}
