/*
 * Styles and sizes the function bar, and reports whether the toolbar or panel hosting it is shown
 * and where. applyBackgrounds hides the bar unless setting 569 is 0 or 1. Otherwise it sizes the
 * bar and gives it either the skinned background or a transparent one, depending on the type of
 * the root view.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.ui.FunctionBar;
import com.daltedex.smartinput5.ui.RendingColorPosition;
import com.emoji.keyboard.touchpal.vivo.R;

public class FunctionBarHelper {
    public static void applyBackgrounds(View root, View bar, View fast) {
        if (!AppEnvironment.isInitialized()) return;
        if (bar == null || root == null) return;

        int layoutMode = Settings.getInstance().getIntSetting(569);

        // Any value other than 0 or 1 hides the bar and leaves every background as it was.
        if (layoutMode != 0 && layoutMode != 1) {
            bar.setVisibility(View.GONE);
            return;
        }

        Drawable barBackground = AppEnvironment.getInstance().getSkinManager().getDrawable(R.drawable.function_bar, RendingColorPosition.FUNCTION_BAR_BG);

        Drawable transparent = AppEnvironment.getInstance().getSkinManager().getDrawable(R.drawable.transparent);

        // When the heights differ, the bar is set to the fast candidate height; its layout params
        // must be FrameLayout.LayoutParams or the cast throws.
        if (root != null && root.getHeight() != bar.getHeight()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.getLayoutParams();
            params.height = AppEnvironment.getContext().getResources().getDimensionPixelSize(R.dimen.fast_candidate_height);
            bar.setLayoutParams(params);
        }

        boolean forceTransparent = false;

        // Only a FunctionBar root gets the skinned bar background; any other root makes the bar
        // transparent.
        if (root instanceof FunctionBar) {
            forceTransparent = false;
        } else {
            forceTransparent = true;
        }

        if (forceTransparent) {
            bar.setBackgroundDrawable(transparent);
        } else {
            bar.setBackgroundDrawable(barBackground);
        }

        {
            // In the skinned case the root is cleared to transparent and fast loses its
            // background, so fast is only dereferenced when root is a FunctionBar.
            if (forceTransparent) {
                bar.setBackgroundDrawable(transparent);
            } else {
                bar.setBackgroundDrawable(barBackground);
                root.setBackgroundDrawable(transparent);
                fast.setBackgroundDrawable(null);
            }
        }
        bar.setVisibility(View.VISIBLE);
    }

    public static boolean isFunctionBarShown() {
        return AppEnvironment.getInstance().getToolbarManager().toolbar.isShown()
                || AppEnvironment.getInstance().getPanelManager().isPanelShown();

    }


    public static int[] getFunctionBarBounds(Context context) {
        // Toolbar bounds take priority over panel bounds; with neither shown the result is four
        // zeros.
        if (AppEnvironment.getInstance().getToolbarManager().isToolbarShown()) {
            return AppEnvironment.getInstance().getToolbarManager().toolbar.getBounds(context);
        } else if (AppEnvironment.getInstance().getPanelManager().isPanelShown()) {
            return AppEnvironment.getInstance().getPanelManager().panel.getBounds(context);
        } else {
            return new int[]{0, 0, 0, 0};
        }
    }
}
