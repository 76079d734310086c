/*
 * Computes notch and gesture-bar geometry from android.util.FtDeviceInfo, read by reflection.
 * onConfigChanged caches the screen's long side and the navigation bar height, then calls refresh.
 * refresh loads the ear height into cachedHeight and the gesture bar height into cachedWidth,
 * setting both to -1 on failure. getNotchHeight, getSafeArea and getNotchSide read these cached
 * fields. isNotchShown reads the gesture-navigation setting and may itself trigger a refresh.
 */
package com.vivo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.daltedex.smartinput5.func.AppEnvironment;

public class VivoNotchHandler extends AbsVivoNotchHandler {
    private static final String TAG = "VivoNotchHandler";

    @Override
    public boolean isNotchHidden() {
        return isVivo;
    }

    @Override
    public boolean isNotchSupported() {
        return isIrregular;
    }

    @Override
    public int getNotchHeight() {
        // For example, a long side of 2340 with a 126-pixel navigation bar gives 2214.
        if (hasNavigationBar()) {
            return screenLongSide - navigationBarHeight;
        }

        return screenLongSide;
    }

    @Override
    public boolean isNotchShown() {
        // Values other than 0 and 1 mean gesture navigation is on.
        final int mode = Settings.Secure.getInt(
                AppEnvironment.getContext().getContentResolver(), "navigation_gesture_on", 0);
        // A missing setting defaults to 0, which counts as not gesture navigation.
        boolean isGestureNav = (mode != 0 && mode != 1);

        // Retries only while gesture navigation is on and cachedWidth is below 1 (zero or a failed
        // -1), so each call retries until a positive width is read.
        if (isGestureNav && Build.VERSION.SDK_INT >= 17 && cachedWidth < 1) {
            refresh();
        }

        return isGestureNav;
    }

    @Override
    public int[] getSafeArea() {
        int[] safeArea = new int[]{0, 0};

        // A failed refresh sets both fields to -1, which yields no padding at all.
        if (cachedHeight == -1 && cachedWidth == -1) {
            return safeArea;
        }

        final Display display = ((WindowManager) AppEnvironment.getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rot = display.getRotation();
        boolean hasNavBar = hasNavigationBar();

        // In landscape, the ear height pads one side; the gesture bar pads the opposite side only
        // when there is no navigation bar and gesture navigation is on.
        if (rot == Surface.ROTATION_90) {
            safeArea[0] = cachedHeight;
            safeArea[1] = !hasNavBar && isNotchShown() ? cachedWidth : 0;
        } else if (rot == Surface.ROTATION_270) {
            safeArea[0] = !hasNavBar && isNotchShown() ? cachedWidth : 0;
            safeArea[1] = cachedHeight;
        }

        return safeArea;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConfigChanged() {
        final Context context = getContext();
        // The screen size and navigation bar height are cached before refresh, so all geometry is
        // current once this returns.
        screenLongSide = getScreenLongSide(context);
        // navbar
        navigationBarHeight = getNavBarHeight(context);

        refresh();
    }

    @Override
    public void refresh() {
        Context context = getContext();

        try {
            Class<?> ftDeviceInfo = ReflectionUnit.forName("android.util.FtDeviceInfo");
            // Catching Throwable covers a missing class or method on other devices, and a null
            // result failing the Integer unboxing, all ending in -1.
            cachedHeight = (Integer) ReflectionUnit.invokeStatic(ftDeviceInfo, "getEarHeight",
                    new Class[]{Context.class}, context);
            cachedWidth = (Integer) ReflectionUnit.invokeStatic(ftDeviceInfo, "getGestureBarHeight",
                    new Class[]{Context.class}, context);
        } catch (Throwable e) {
            cachedHeight = -1;
            cachedWidth = -1;
            Log.d(TAG, "checkHomeBarAndEarHeight :" + e.toString());
        }
    }

    @Override
    public int getNotchSide() {
        return cachedWidth;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getScreenLongSide(Context context) {
        Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        int x = metrics.widthPixels;
        int y = metrics.heightPixels;
        // Real metrics include system decorations, and taking the larger side makes the result
        // independent of rotation.
        if (x < y) {
            x = y;
        }

        return x;
    }

    private int getNavBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        int id = context.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        int navBarHeight = 0;

        // Stays 0 when the resource is absent or the device has a permanent menu key.
        if (id > 0 && !hasMenuKey) {
            navBarHeight = context.getResources().getDimensionPixelSize(id);
        }

        // Also stored in the inherited cutoutDepth, so that field and the return value always
        // match.
        cutoutDepth = navBarHeight;

        return cutoutDepth;
    }
}
