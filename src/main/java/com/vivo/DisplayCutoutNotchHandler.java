/*
 * Reports notch geometry on Android P and later, using the engine's display-cutout manager.
 * refresh() loads the inherited cachedHeight from the cutout rectangle and sets it to -1 on any
 * failure. onConfigChanged() stores the larger display dimension in screenLongSide. getNotchHeight
 * and getSafeArea then combine those cached fields, and getSafeArea pads an edge only in the two
 * landscape rotations.
 */
package com.vivo;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;

@RequiresApi(Build.VERSION_CODES.P)
public class DisplayCutoutNotchHandler extends AbsVivoNotchHandler {

    @Override
    public boolean isNotchHidden() {
        return isVivo;
    }

    @Override
    public boolean isNotchSupported() {
        if (Engine.isInitialized()) {
            // A device counts as notched if the engine reports a cutout or the inherited
            // isIrregular flag is set; before the engine initializes, only the flag decides.
            return Engine.getInstance().getDisplayCutoutManager().isCutoutDevice() || isIrregular;
        }
        return isIrregular;
    }

    @Override
    public boolean isNotchShown() {
        return false;
    }

    @Override
    public int getNotchHeight() {
        refresh();
        // Refreshes first so the height reflects the current cutout; for example, a long side of
        // 2340 and a cachedHeight of 80 give 2420 when hidden, and a failed refresh adds -1.
        return screenLongSide + (isNotchHidden() ? cachedHeight : 0);
    }

    @Override
    public int getNotchSide() {
        return 0;
    }

    @Override
    public int[] getSafeArea() {
        int[] safeArea = new int[]{0, 0};
        if (!isNotchSupported()) {
            return safeArea;
        }
        // -1 marks a missing or failed read, so only that case triggers a retry.
        if (cachedHeight == -1 && Build.VERSION.SDK_INT >= 17) {
            refresh();
        }
        Display display = ((WindowManager)AppEnvironment.getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rot = display.getRotation();
        // Index 0 takes the cutout depth in ROTATION_90 and index 1 in ROTATION_270; portrait and
        // 180 leave both zero.
        if (rot == Surface.ROTATION_90) {
            safeArea[0] = cachedHeight;
            safeArea[1] = 0;
        } else if (rot == Surface.ROTATION_270) {
            safeArea[0] = 0;
            safeArea[1] = cachedHeight;
        }
        return safeArea;
    }

    @Override
    public void refresh() {
        try {
            final int[] rect = Engine
                    .getInstance()
                    .getDisplayCutoutManager()
                    .getCutoutRect(AppEnvironment.getContext());
            // Any Throwable from the lookup or from indexing the array lands in the catch and
            // resets cachedHeight to -1, which getSafeArea treats as a reason to retry.
            cachedHeight = rect[0] + rect[2];
        } catch (Throwable e) {
            cachedHeight = -1;
            Log.d("AbsVivoCustomizeManagerNotchHandler",
                    "checkNotchHeight :" + e.toString());
        }
    }

    @Override
    public void onConfigChanged() {
        Context context = getContext();
        WindowManager wm = (WindowManager)context.getSystemService(
                Context.WINDOW_SERVICE);
        // Keeps the larger dimension so the value ignores orientation: 1080x2340 and 2340x1080
        // both give 2340.
        int x = wm.getDefaultDisplay().getWidth();
        if (x < wm.getDefaultDisplay().getHeight()) {
            x = wm.getDefaultDisplay().getHeight();
        }

        screenLongSide = x;
    }
}
