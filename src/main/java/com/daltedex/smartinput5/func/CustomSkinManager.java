/*
 * Slot paths and the package name come from this package's SkinManager by index, and plugins come
 * from the provider's SkinManager, a different class with the same name. Deleting a slot removes
 * both of its files, and editing a slot opens SkinCustomizeActivity with the slot number and a new
 * flag.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.Intent;

import com.daltedex.smartinput5.ui.SkinCustomizeActivity;

import java.io.File;

/**
 * The installed skin plugins as the store removes them, and the custom skins the user makes: up to
 * 30 slots, each a background and its preview (the pictures SkinManager keeps for the slot), all shown
 * through one skin package.
 */
public class CustomSkinManager {
    private final Context mContext;

    CustomSkinManager(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The installed skin plugin with the file it was installed from, or null. */
    public SkinPackage findSkinPackage(String id) {
        SkinPluginEntity skin = com.daltedex.smartinput5.provider.skin.SkinManager.getInstance(mContext)
                .getSkinByPackage(id);
        // Null when the provider knows no skin for that package id; otherwise the skin is wrapped
        // with its id and file.
        return skin == null ? null : new SkinPackage(id, new File(skin.getFilePath()));
    }

    public static String getBgPath(int index) {
        return SkinManager.getSkinImagePath(index);
    }

    public static String getPreviewPath(int index, Context context) {
        return SkinManager.getOriginalImagePath(index, context);
    }

    public static String getSkinPackageName(int index) {
        // Every slot shares this one package name, and the index is not used.
        return SkinManager.CUSTOMIZED_SKIN_PACKAGE;
    }

    public void deleteCustomSkin(int index, Context context) {
        // The result of each delete is ignored, so a missing file is not an error.
        new File(getBgPath(index)).delete();
        new File(getPreviewPath(index, context)).delete();
    }

    /** The editor of a slot; it answers with the slot set and whether it was made new. */
    public static Intent createEditIntent(Context context, int index, boolean createNew) {
        // The slot number and the flag travel as extras under the activity's own keys.
        return new Intent(context, SkinCustomizeActivity.class)
                .putExtra(SkinCustomizeActivity.EXTRA_CUSTOM_SKIN_SET, index)
                .putExtra(SkinCustomizeActivity.EXTRA_BOOLEAN_CREATE_NEW, createNew);
    }
}
