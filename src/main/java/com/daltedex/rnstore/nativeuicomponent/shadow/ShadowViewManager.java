/*
 * Only getName is defined here; its string is the key React Native uses to find this manager when
 * JS renders the view.
 */
package com.daltedex.rnstore.nativeuicomponent.shadow;

import com.facebook.react.uimanager.ViewManager;

/** The store's view with a drop shadow, which JS finds by this name. */
public class ShadowViewManager extends ViewManager {
    @Override
    public String getName() {
        return "ShadowView";
    }
}
