/*
 * Computes the keyboard's left, right and bottom margins for the current screen and keeps a
 * rotation listener running while they apply. computeMargins picks one of four dimension loaders
 * by whether a navigation bar and a curved screen are present, and each loader picks its resource
 * set by keyboard type. It then mirrors the values for ROTATION_270, pushes the side insets onto
 * the extract-view container and resizes the keyboard's top space. The margin, inset and top-space
 * fields are shared state that holds zero until computeMargins runs. start() hands this object to
 * KeyboardRotationListener, which reads and updates windowManager and the lastRotation fields.
 */
package com.vivo;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.paopaopanel.KeyboardTypeUtils;
import com.emoji.keyboard.touchpal.vivo.R;

import java.lang.reflect.Method;

public class KeyboardMarginHelper {
    private static final String TAG = "VivoKeyboardMargin";
    private static final int DEFAULT_RESERVED = 32;

    /**
     * Gates computeMargins and start(); when false, computeMargins returns all zeros and start()
     * does nothing.
     */
    private boolean marginsEnabled;

    private KeyboardMarginHelper() {
    }

    /**
     * The flag is only stored; nothing is computed or attached until computeMargins or start() is
     * called.
     */
    public KeyboardMarginHelper(boolean enabled) {
        setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.marginsEnabled = enabled;
    }

    /**
     * Depends only on notch support, not on marginsEnabled; start() checks both.
     */
    public boolean canApplyMargins() {
        return AppEnvironment.getInstance().getVivoCustomizeMgr().isNotchSupported();
    }

    /**
     * Returns {left, top, right, bottom} in pixels with top always 0. Before AppEnvironment is
     * initialized, or while disabled, it returns all zeros and leaves every field and view
     * untouched.
     */
    public int[] computeMargins(Context context) {
        if (!AppEnvironment.isInitialized() || !marginsEnabled) {
            return new int[]{0, 0, 0, 0};
        }

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Rotation is read once and drives both the notch check and the left/right swap below.
        int rotation = display.getRotation();
        if (VivoCustomizeMgr.hasNavigationBar()) {
            if (VivoCustomizeMgr.hasCurvedScreen()) {
                loadCurvedNaviMargins(context);
            } else {
                loadNaviMargins(context);
            }

            // Side insets come from dimensions separate from the margins; they go to the container
            // in applyLayoutMargins, not into the returned array.
            leftInset = context.getResources().getDimensionPixelSize(R.dimen.vivo_extract_left_margin_navi);
            rightInset = context.getResources().getDimensionPixelSize(R.dimen.vivo_extract_right_margin_navi);
        } else {
            int notchMargin = 0;
            // The notch allowance is added only in the branch without a navigation bar and only at
            // ROTATION_0; any other rotation keeps it 0.
            if (AppEnvironment.getInstance().getVivoCustomizeMgr().isNotchShown() && rotation == Surface.ROTATION_0) {
                notchMargin = AppEnvironment.getInstance().getVivoCustomizeMgr().getNotchSide();
            }

            if (VivoCustomizeMgr.hasCurvedScreen()) {
                loadCurvedMargins(context, notchMargin);
            } else {
                loadMargins(context, notchMargin);
            }

            leftInset = context.getResources().getDimensionPixelSize(R.dimen.vivo_extract_left_margin);
            rightInset = context.getResources().getDimensionPixelSize(R.dimen.vivo_extract_right_margin);
        }

        // XOR swap, e.g. left 10, right 30: left becomes 10^30 = 20, right becomes 20^30 = 10,
        // then left becomes 20^10 = 30. It relies on the two operands being distinct fields.
        if (rotation == Surface.ROTATION_270) {
            // swap left and right margin
            leftMargin = leftMargin ^ rightMargin;
            rightMargin = leftMargin ^ rightMargin;
            leftMargin = leftMargin ^ rightMargin;

            // swap left and right insets
            leftInset = leftInset ^ rightInset;
            rightInset = leftInset ^ rightInset;
            leftInset = leftInset ^ rightInset;
        }

        // Both view updates run after the swap, so they see the mirrored values. Each is skipped
        // when the Engine is not initialized, and the margins are still returned.
        applyLayoutMargins();
        updateTopSpace(context);

        return new int[]{leftMargin, 0, rightMargin, bottomMargin};
    }

    /**
     * The config must be read first, because setTopSpaceHeight uses the topSpace field that it
     * fills.
     */
    private void updateTopSpace(Context context) {
        updateTopSpaceFromConfig(context);
        setTopSpaceHeight(topSpace);
    }

    /**
     * Reassigning the params through setLayoutParams is what makes the view lay out again at the
     * new height.
     */
    private void setTopSpaceHeight(int height) {
        if (!Engine.isInitialized()) {
            return;
        }

        View layout = Engine.getInstance().getWindowLayoutManager().getKeyboardTopSpace();
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Type 1 reads the phonepad top space; every other type, including 2, reads the fullkey one. A
     * null context leaves topSpace at its previous value.
     */
    private void updateTopSpaceFromConfig(Context context) {
        if (context == null) {
            return;
        }
        switch (KeyboardTypeUtils.getKeyboardType()) {
            case 1:
                topSpace = context.getResources().getDimensionPixelSize(R.dimen.vivo_top_space_phonepad);
                break;
            default:
                topSpace = context.getResources().getDimensionPixelSize(R.dimen.vivo_top_space_fullkey);
                break;
        }
    }

    /**
     * 0 until computeMargins has run with margins enabled.
     */
    public int getTopSpace() {
        return topSpace;
    }

    /**
     * Navigation-bar variant: type 1 uses the *_navi_phonepad dimensions, type 2 the
     * *_navi_fullkey ones and any other type the plain *_navi ones. No notch allowance is added
     * here.
     */
    private void loadNaviMargins(Context context) {
        switch (KeyboardTypeUtils.getKeyboardType()) {
            case 1:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_navi_phonepad);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_navi_phonepad);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_navi_phonepad);
                break;
            case 2:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_navi_fullkey);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_navi_fullkey);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_navi_fullkey);
                break;
            default:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_navi);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_navi);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_navi);
                break;
        }
    }

    /**
     * Same type selection as loadNaviMargins, but with the dimensions that lack the navi suffix.
     */
    private void loadMargins(Context context, int notchMargin) {
        switch (KeyboardTypeUtils.getKeyboardType()) {
            case 1:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_phonepad);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_phonepad);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_phonepad);
                break;
            case 2:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_fullkey);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_fullkey);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_fullkey);
                break;
            default:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin);
                break;
        }

        // Example: a 40 px bottom dimension with a 12 px notchMargin gives 52. notchMargin is 0
        // unless computeMargins found the notch shown at ROTATION_0.
        bottomMargin += notchMargin;
    }

    /**
     * Curved-screen variant of loadNaviMargins, again without a notch allowance.
     */
    private void loadCurvedNaviMargins(Context context) {
        switch (KeyboardTypeUtils.getKeyboardType()) {
            case 1:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_navi_curv_phonepad);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_navi_curv_phonepad);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_navi_curv_phonepad);
                break;
            case 2:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_navi_curv_fullkey);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_navi_curv_fullkey);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_navi_curv_fullkey);
                break;
            default:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_navi_curv);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_navi_curv);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_navi_curv);
                break;
        }
    }

    /**
     * Curved-screen variant of loadMargins; the bottom gets the same notch allowance.
     */
    private void loadCurvedMargins(Context context, int notchMargin) {
        switch (KeyboardTypeUtils.getKeyboardType()) {
            case 1:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_curv_phonepad);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_curv_phonepad);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_curv_phonepad);
                break;
            case 2:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_curv_fullkey);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_curv_fullkey);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_curv_fullkey);
                break;
            default:
                leftMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_left_margin_curv);
                rightMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_right_margin_curv);
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.vivo_bottom_margin_curv);
                break;
        }

        bottomMargin += notchMargin;
    }


    private void applyLayoutMargins() {
        if (!Engine.isInitialized()) {
            return;
        }

        // The container must be a LinearLayout whose params are FrameLayout.LayoutParams. Any cast
        // or other failure is swallowed by the catch, so computeMargins still returns its array.
        try {
            LinearLayout container = (LinearLayout)Engine.getInstance().getImsImpl().getExtractViewContainer();
            if (container != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)container.getLayoutParams();
                // setLayoutParams is skipped when both insets already match, which avoids a
                // relayout on repeated calls with the same values.
                if (layoutParams.rightMargin == rightInset && layoutParams.leftMargin == leftInset) {
                    return;
                }
                layoutParams.rightMargin = rightInset;
                layoutParams.leftMargin = leftInset;
                container.setLayoutParams(layoutParams);
            }
        } catch (Throwable th) {

        }
    }

    /**
     * Finds a method declared on cls itself, not an inherited one, and makes it callable
     * regardless of access. getDeclaredMethod throws NoSuchMethodException when there is no such
     * method.
     */
    private Method findMethod(Class<?> cls, String methodName, Class<?>... argTypes) throws Exception {
        Method method = cls.getDeclaredMethod(methodName, argTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Requires an initialized Engine, enabled margins and notch support.
     */
    public void start() {
        if (!Engine.isInitialized() || !marginsEnabled || !canApplyMargins()) {
            return;
        }

        // stop() runs first so that a repeated start never leaves an earlier listener enabled.
        stop();
        // Stored for KeyboardRotationListener, which reads the display rotation through it.
        windowManager = (WindowManager)AppEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE);
        orientationListener = new KeyboardRotationListener(this, Engine.getInstance().getIms());
        // If the device cannot report orientation, the listener is kept but never enabled; stop()
        // still disables it and clears it.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Does nothing when no listener exists.
     */
    public void stop() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    private int leftMargin = 0;
    private int topSpace = 0;
    private int rightMargin = 0;
    private int bottomMargin = 0;

    private int leftInset = 0;
    private int rightInset = 0;

    private OrientationEventListener orientationListener;
    /**
     * Package-private so that KeyboardRotationListener can read and update them. lastRotation
     * starts at 0, which is Surface.ROTATION_0, and lastRotationTime drives the listener's 500 ms
     * throttle.
     */
    WindowManager windowManager;
    int lastRotation;
    long lastRotationTime = 0;
}
