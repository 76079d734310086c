/*
 * Operations for listing all skins or one group of them, clearing them, and looking one up by
 * package name. SkinManager, SkinDataSource and the local repository set up by SkinProvider share
 * this contract, so they can be swapped behind SkinManager.
 */
package com.daltedex.smartinput5.provider.skin;

import com.daltedex.smartinput5.func.PluginEntity;
import com.daltedex.smartinput5.func.PluginPackageInfo;
import com.daltedex.smartinput5.func.SkinPluginEntity;

import java.util.ArrayList;

public interface SkinRepository {
    ArrayList<PluginEntity> getAllSkins();

    ArrayList<PluginEntity> getIncompatibleSkins();

    ArrayList<PluginEntity> getExpiredSkins();

    void clearAll();

    PluginPackageInfo getSkinInfo(String packageName);

    SkinPluginEntity getSkinByPackage(String packageName);
}
