/*
 * Holds the vivo-specific device helpers and answers questions about the notch, navigation bar,
 * displays and skin packages. init() builds the notch handler first, then the
 * KeyboardMarginHelper, the skin-name resolver and the display holder. The methods that delegate
 * to vivoAdapter or displayHelper dereference those fields, so init() must run before them. The
 * static methods need no instance: they test package, brand and skin names, and cache the
 * curved-screen flag that KeyboardMarginHelper reads.
 */
package com.vivo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.func.CornerSkinNameProvider;

import java.lang.reflect.Method;

public class VivoCustomizeMgr {
    private static final String TAG = "VivoCustomizeMgr";
    public static final int DISPLAY_ID_VIVO = 4096;
    public static final String KEYBOARD_SKIN_PACKAGE = "com.daltedex.smartinputv5.skin.keyboard_vivo";
    public static final String NIGHT_KEYBOARD_SKIN_PACKAGE = "com.daltedex.smartinputv5.skin.keyboard_vivo_night";
    public KeyboardMarginHelper keyboardMargin;
    private NotchHandler vivoAdapter;
    private DisplayHolder displayHelper;
    private SkinNameProvider skinNameResolver;
    private static boolean curvedScreen = false;


    public void init() {
        vivoAdapter = AbsVivoNotchHandler.createHandler();
        vivoAdapter.init();
        // The handler must be initialized first, because its isNotchHidden result becomes the
        // helper's enabled flag.
        keyboardMargin = new KeyboardMarginHelper(vivoAdapter.isNotchHidden());
        skinNameResolver = new KeyboardSkinNameResolver();
        displayHelper = new DisplayHolderImpl();
        NightModeFlags.refresh();

    }

    public static boolean isVivoSupported(Context context) {
        // Requires both a package name containing "vivo" and a true NightModeFlags.hasChanged(); a
        // null context gives false.
        if (isVivoPackage(context)) {
            return NightModeFlags.hasChanged();
        }
        return false;
    }

    public static boolean isVivoPackage(Context context) {
        if (context == null) {
            return false;
        }
        // Plain substring test, so a package name containing "vivo" anywhere qualifies.
        return context.getPackageName().contains("vivo");
    }

    public static void initVivoSkin() {
        NightModeFlags.refresh();
    }

    public boolean isNotchHidden() {
        return vivoAdapter.isNotchHidden();
    }

    public boolean isNotchSupported() {
        return vivoAdapter.isNotchSupported();
    }

    public static boolean hasNavigationBar() {
        return AbsVivoNotchHandler.hasNavigationBar();
    }

    public int getNotchHeight() {
        return vivoAdapter.getNotchHeight();
    }

    public void refresh() {
        vivoAdapter.onConfigChanged();
    }

    public boolean isFactoryModeEnabled() {
        return vivoAdapter.isFactoryModeEnabled();
    }

    public boolean isNotchShown() {
        return vivoAdapter.isNotchShown();
    }

    public int[] getSafeArea() {
        return vivoAdapter.getSafeArea();
    }

    public int getNotchSide() {
        return vivoAdapter.getNotchSide();
    }

    public void applyToWindow(Window window) {
        vivoAdapter.hideHomeIndicator(window);
    }

    public boolean isDisplayAttached() {
        return displayHelper.isDisplayAvailable(DISPLAY_ID_VIVO);
    }

    public boolean isOnVivoDisplay() {
        // Null-guarded, so it gives false before init() or when no display is held.
        if (displayHelper == null || displayHelper.getDisplay() == null) {
            return false;
        }

        return (displayHelper.getDisplay().getDisplayId() == DISPLAY_ID_VIVO);
    }

    public DisplayHolder getDisplayHelper() {
        return displayHelper;
    }

    public CornerSkinNameProvider getSkinNameResolver() {
        return skinNameResolver;
    }

    public static boolean isNightModeSupported(String skinName) {
        LogUtils.d(TAG, "[VivoNightMode] NMS " + skinName + " " + Build.BRAND + " " + Build.VERSION.SDK_INT);
        boolean nightModeSupported = false;
        // All three must hold: a non-null name containing "vivo", a brand containing "vivo" and
        // SDK level 28 or higher. For example, SDK 27 gives false whatever the name.
        if (skinName != null && Build.BRAND.contains("vivo")) {
            if (Build.VERSION.SDK_INT >= 28) {
                if (skinName.contains("vivo") && Build.BRAND.contains("vivo")) {
                    nightModeSupported = true;
                }
            }
        }
        return nightModeSupported;
    }

    public static boolean isVivoName(String skinName) {
        if (TextUtils.isEmpty(skinName)) {
            return false;
        }
        return skinName.contains("vivo");
    }

    public static boolean isVivoSkinForDisplay(int displayId, String skinName) {
        if (!isVivoName(skinName)) {
            return false;
        }

        // The night package passes for any display id. The day package passes only when displayId
        // exceeds 34, so 35 passes and 34 fails. Any other vivo-named skin fails.
        if (TextUtils.equals(NIGHT_KEYBOARD_SKIN_PACKAGE, skinName)) {
            return true;
        } else if (TextUtils.equals(KEYBOARD_SKIN_PACKAGE, skinName)) {
            return displayId > 34;
        } else {
            return false;
        }
    }

    /**
     * Looks up FtFeature.isFeatureSupport by reflection. If the class or method is missing, or the
     * call fails, the exception is printed and the flag stays false.
     */
    public static void detectCurvedScreen() {
        boolean hasCurvedScreen = false;
        try {
            Class cls = Class.forName("android.util.FtFeature");
            Method method = cls.getDeclaredMethod("isFeatureSupport", String.class);
            method.setAccessible(true);
            hasCurvedScreen = (Boolean)method.invoke(cls, "vivo.hardware.curvedscreen");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        curvedScreen = hasCurvedScreen;
    }

    /**
     * Returns the cached value, which is false until detectCurvedScreen has run.
     */
    public static boolean hasCurvedScreen() {
        return curvedScreen;
    }
}
