package com.daltedex.rnstore.nativemodule;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.CustomSkinManager;
import com.daltedex.smartinput5.func.SkinInfo;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The store's view of the installed skin packages; an installed skin can be used. */
final class SkinInfoHandler {

    SkinInfoHandler(ReactApplicationContext reactContext) {
    }

    private CustomSkinManager getSkins() {
        return AppEnvironment.getInstance().getCustomSkinManager();
    }

    boolean isSkinInstalled(String id) {
        return getSkins().findSkinPackage(id) != null;
    }

    boolean isSkinCompatible(String id) {
        return isSkinInstalled(id);
    }

    Map<String, SkinInfo> getInstalledSkinsMap() {
        Map<String, SkinInfo> skins = new LinkedHashMap<>();
        for (String id : getSkins().getInstalledIds()) {
            skins.put(id, new SkinInfo(id));
        }
        return skins;
    }

    List<SkinInfo> getIncompatibleSkins() {
        List<SkinInfo> skins = new ArrayList<>();
        for (SkinInfo skin : getInstalledSkinsMap().values()) {
            if (!isSkinCompatible(skin.getSkinId())) {
                skins.add(skin);
            }
        }
        return skins;
    }
}
