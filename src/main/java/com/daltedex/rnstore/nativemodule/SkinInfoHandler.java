/*
 * Answers the store's skin questions from two sources: whether a skin is installed comes from
 * AppEnvironment's skin manager, and the lists come from the SkinManager instance held in mSkins.
 * Every call builds new SkinInfo objects, so nothing is cached between calls.
 */
package com.daltedex.rnstore.nativemodule;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.PluginEntity;
import com.daltedex.smartinput5.func.SkinInfo;
import com.daltedex.smartinput5.provider.skin.SkinManager;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's view of the keyboard's skins: the built-in one and the installed skin plugins, as the
 * skin provider lists them; a plugin made for another keyboard is incompatible.
 */
final class SkinInfoHandler {
    private final SkinManager mSkins;

    SkinInfoHandler(ReactApplicationContext reactContext) {
        mSkins = SkinManager.getInstance(reactContext);
    }

    boolean isSkinInstalled(String id) {
        return AppEnvironment.getInstance().getSkinManager().getSkin(id) != null;
    }

    /**
     * An id on the incompatible list gives false even when the skin is installed; otherwise the
     * answer is whether it is installed, so an unknown id is false too.
     */
    boolean isSkinCompatible(String id) {
        for (SkinInfo skin : getIncompatibleSkins()) {
            if (skin.getSkinId().equals(id)) {
                return false;
            }
        }
        return isSkinInstalled(id);
    }

    /**
     * Keyed by package name in the provider's order; entities with no package info or not
     * installed are skipped, and a repeated package name keeps its first position but holds the
     * latest SkinInfo.
     */
    Map<String, SkinInfo> getInstalledSkinsMap() {
        Map<String, SkinInfo> skins = new LinkedHashMap<>();
        for (PluginEntity skin : mSkins.getAllSkins()) {
            if (skin.getPackageInfo() != null && skin.getPackageInfo().isInstalled()) {
                skins.put(skin.getPackageName(), new SkinInfo(skin.getPackageName()));
            }
        }
        return skins;
    }

    List<SkinInfo> getIncompatibleSkins() {
        List<SkinInfo> skins = new ArrayList<>();
        for (PluginEntity skin : mSkins.getIncompatibleSkins()) {
            skins.add(new SkinInfo(skin.getPackageName()));
        }
        return skins;
    }
}
