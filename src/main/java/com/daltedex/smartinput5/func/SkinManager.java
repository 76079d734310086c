package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.daltedex.smartinput5.ui.RendingColorPosition;

/**
 * Gives the keyboard's drawables in the current skin. The current skin is the app's own; a
 * customized skin, made by the user from a picture, is kept under CUSTOMIZED_SKIN_PACKAGE.
 */
public class SkinManager {
    private final Context mContext;

    public SkinManager(Context context) {
        mContext = context;
    }

    public Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(id, mContext.getTheme());
    }

    /** The default skin draws every position in the drawable's own colours. */
    public Drawable getDrawable(int id, RendingColorPosition position) {
        return getDrawable(id);
    }

    public int getColor(int id) {
        return mContext.getResources().getColor(id);
    }

    public static final String CUSTOMIZED_SKIN_PACKAGE = "com.daltedex.smartinputv5.skin.customise";
    private static final String CUSTOM_SKIN_DIR = "custom_skin";

    /** The skin's integer, or the default when the skin has none. */
    public int getInteger(int id, int defValue) {
        try {
            return mContext.getResources().getInteger(id);
        } catch (Resources.NotFoundException e) {
            return defValue;
        }
    }

    public SkinPackage getCurrentSkin() {
        return new SkinPackage(mContext.getPackageName(), mContext.getPackageName(), mContext.getResources());
    }

    public boolean isCustomizedSkin() {
        return CUSTOMIZED_SKIN_PACKAGE.equals(getCurrentSkin().getPackageName());
    }

    /** The picture the user chose for customized skin id, as taken. */
    public static String getOriginalImagePath(int id, Context context) {
        return context.getFilesDir() + "/" + CUSTOM_SKIN_DIR + "/" + id + "/original.png";
    }

    /** The picture of customized skin id, as the keyboard shows it. */
    public static String getSkinImagePath(int id) {
        return AppEnvironment.getContext().getFilesDir() + "/" + CUSTOM_SKIN_DIR + "/" + id + "/skin.png";
    }
}
