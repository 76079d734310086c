/*
 * Resolves drawables, colours and integers, always from this app's own resources whichever skin is
 * current, and tracks the current skin. getCurrentSkin loads lazily from setting 84, falling back
 * to the built-in skin. setSkin checks the package through getSkin, replaces the cached skin,
 * optionally writes setting 84 and notifies listeners. getSkin accepts this app's package, the
 * customized skin when its picture exists, and plugins the skin provider reports as installed.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.ui.RendingColorPosition;

import java.io.File;
import java.util.ArrayList;

/** Gives the keyboard's drawables in the current skin. */
public class SkinManager {
    private final Context mContext;

    public SkinManager(Context context) {
        mContext = context;
    }

    public Drawable getDrawable(int id) {
        // Resources.getDrawable with a theme needs API 21, and an unknown id throws
        // Resources.NotFoundException.
        return mContext.getResources().getDrawable(id, mContext.getTheme());
    }

    /** The default skin draws every position in the drawable's own colours. */
    public Drawable getDrawable(int id, RendingColorPosition position) {
        return getDrawable(id);
    }

    public int getColor(int id) {
        // Reads from this app's resources, not from the current skin's package.
        return mContext.getResources().getColor(id);
    }

    // The skins: the built-in one, in this app's package, and the installed skin plugins, which the
    // skin provider lists. The current one is kept in setting 84.
    public interface SkinChangeListener {
        void onSkinChanged();
    }

    /**
     * Listeners are called in the order they were added; addListener skips any that equals one
     * already held.
     */
    private final ArrayList<SkinChangeListener> mListeners = new ArrayList<SkinChangeListener>();
    /**
     * Null until getCurrentSkin first runs or setSkin succeeds.
     */
    private SkinPackage mCurrentSkin;

    public void addListener(SkinChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(SkinChangeListener listener) {
        mListeners.remove(listener);
    }

    /** The skin saved in setting 84 while it is there, else the built-in one. */
    public SkinPackage getCurrentSkin() {
        if (mCurrentSkin == null) {
            // Before Settings is initialized the saved choice cannot be read, so the built-in skin
            // is cached and stays until setSkin replaces it, even once Settings is ready.
            SkinPackage saved = Settings.isInitialized()
                    ? getSkin(Settings.getInstance().getStringSetting(84)) : null;
            // A saved skin that no longer exists, such as an uninstalled plugin, makes getSkin
            // return null, so the built-in skin is used instead.
            mCurrentSkin = saved != null ? saved : new SkinPackage(mContext.getPackageName());
        }
        return mCurrentSkin;
    }

    /**
     * The built-in skin, an installed skin plugin, or the customized skin of the slot in setting
     * 366 while its picture is there; null for any other package.
     */
    public SkinPackage getSkin(String packageName) {
        if (mContext.getPackageName().equals(packageName)) {
            return new SkinPackage(packageName);
        }
        if (CUSTOMIZED_SKIN_PACKAGE.equals(packageName)) {
            // The picture for the slot in setting 366 must exist on disk; before Settings is
            // initialized the customized skin is always rejected.
            boolean hasPicture = Settings.isInitialized()
                    && new File(getSkinImagePath(Settings.getInstance().getIntSetting(366))).exists();
            return hasPicture ? new SkinPackage(packageName) : null;
        }
        PluginPackageInfo info = getSkinInfo(packageName);
        // A plugin the provider does not know (null info) or marks as not installed is rejected.
        return info != null && info.isInstalled() ? new SkinPackage(packageName) : null;
    }

    /** The skin plugin's package state, as the skin provider gives it; null for an unknown one. */
    public PluginPackageInfo getSkinInfo(String packageName) {
        return com.daltedex.smartinput5.provider.skin.SkinManager.getInstance(mContext)
                .getSkinInfo(packageName);
    }

    public void setSkin(String packageName, boolean showTip, boolean save) {
        setSkin(packageName, showTip, save, false);
    }

    /**
     * Makes an existing skin the current one (no tip is shown here). save keeps it in setting 84
     * for later starts; the listeners hear of a change, and with notifyAlways of any call.
     */
    public void setSkin(String packageName, boolean showTip, boolean save, boolean notifyAlways) {
        SkinPackage skin = getSkin(packageName);
        // An unknown skin leaves the cached skin, setting 84 and the listeners untouched.
        if (skin == null) {
            return;
        }
        // Each getSkin call builds a new SkinPackage, so skins are compared by package name. This
        // runs before the cache is replaced, and may itself load the saved skin when nothing is
        // cached yet.
        boolean changed = !packageName.equals(getCurrentSkin().getPackageName());
        mCurrentSkin = skin;
        if (save && Settings.isInitialized()) {
            // When Settings is not initialized nothing is saved even if save is true, and the
            // choice lasts only while this manager holds it.
            Settings.getInstance().setStringSetting(84, packageName);
        }
        if (changed || notifyAlways) {
            // Iterates over a copy, so a listener can add or remove listeners inside onSkinChanged
            // without a ConcurrentModificationException.
            for (SkinChangeListener listener : new ArrayList<SkinChangeListener>(mListeners)) {
                listener.onSkinChanged();
            }
        }
    }

    // The smiley pad's background: a customized skin, made by the user from a picture, is kept
    // under CUSTOMIZED_SKIN_PACKAGE.
    public static final String CUSTOMIZED_SKIN_PACKAGE = "com.daltedex.smartinputv5.skin.customise";
    private static final String CUSTOM_SKIN_DIR = "custom_skin";

    /** The skin's integer, or the default when the skin has none. */
    public int getInteger(int id, int defValue) {
        try {
            // Looks the integer up in this app's resources; an id missing there gives defValue.
            return mContext.getResources().getInteger(id);
        } catch (Resources.NotFoundException e) {
            return defValue;
        }
    }

    public boolean isCustomizedSkin() {
        // Goes through getCurrentSkin, so on first use it may load the saved skin.
        return CUSTOMIZED_SKIN_PACKAGE.equals(getCurrentSkin().getPackageName());
    }

    /** The preview of customized skin id: the user's picture, as the editor saved it. */
    public static String getOriginalImagePath(int id, Context context) {
        // Builds the path from the slot id: id 2 gives <filesDir>/custom_skin/2/original.png, in
        // the same folder as skin.png from getSkinImagePath.
        return context.getFilesDir() + "/" + CUSTOM_SKIN_DIR + "/" + id + "/original.png";
    }

    /** The picture of customized skin id, as the keyboard shows it. */
    public static String getSkinImagePath(int id) {
        // Takes the context from AppEnvironment rather than a parameter, so that context must be
        // set before this runs; getSkin calls it to check the customized skin.
        return AppEnvironment.getContext().getFilesDir() + "/" + CUSTOM_SKIN_DIR + "/" + id + "/skin.png";
    }
}
