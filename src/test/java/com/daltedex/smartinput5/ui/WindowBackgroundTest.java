/*
 * Tests where the skin background bitmap is drawn in the window's views. When docked it is drawn
 * once on the outer view across the whole window; when floating it is drawn only on the inner
 * panel, with the candidates strip getting its own slice. The file also checks how the background
 * alpha reacts to settings 601 and 603 across a restart. undock reproduces the state a drag
 * leaves: it sets mode 2, stores the margins, applies the anchor and reloads the surface, then
 * idles and lays out so that views have their sizes before any bitmap is read.
 */
package com.daltedex.smartinput5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.emoji.keyboard.touchpal.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowBackgroundTest {
    private ImeHost host;
    private WindowLayoutManager wlm;

    @Before
    public void setUp() {
        host = new ImeHost().startInput();
        wlm = Engine.getInstance().getWindowLayoutManager();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    private static KeyboardPositionManager anchor() {
        return Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    }

    private int strip() {
        return host.ims.getResources().getDimensionPixelSize(R.dimen.fast_candidate_height);
    }

    private static Bitmap bitmap(View view) {
        // The cast requires a bitmap background; a view with a null or non-bitmap background fails
        // here rather than returning a size.
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    /** Moves the keyboard to the floating layout at the given margins, as a drag leaves it. */
    private void undock(int left, int right, int bottom) {
        KeyboardModeUtils.setMode(2);
        anchor().setMargins(left, right, bottom);
        // The stored margins must be applied before the surface reload, so that the backgrounds
        // are painted at the new panel size.
        anchor().updateAnchor();
        Engine.getInstance().getSurfaceManager().reloadSurface();
        ImeHost.idle();
        host.layout();
    }

    @Test
    public void skinBackgroundSpansTheDockedWindowAndOnlyTheFloatingPanel() {
        // The expected height is the keyboard plus the candidates strip above it.
        int total = Engine.getInstance().getWidgetManager().getKeyboardView().getKeyboard().getHeight() + strip();
        assertEquals(anchor().getScreenWidth(), bitmap(wlm.getOuterView()).getWidth());
        assertEquals(total, bitmap(wlm.getOuterView()).getHeight());
        // While docked, the outer view's bitmap covers everything, so the inner view has no
        // background of its own.
        assertNull(wlm.getInnerView().getBackground());

        undock(20, 40, 100);
        assertNull(wlm.getOuterView().getBackground());
        assertNull(wlm.getMiddleView().getBackground());
        // When floating, the bitmap shrinks by the side margins, 20 + 40 = 60.
        assertEquals(anchor().getScreenWidth() - 60, bitmap(wlm.getInnerView()).getWidth());
        assertEquals(total, bitmap(wlm.getInnerView()).getHeight());
        Bitmap candidates = bitmap(wlm.getCandidatesArea());
        assertEquals(anchor().getScreenWidth() - 60, candidates.getWidth());
        // The candidates area has its own bitmap, exactly one strip high.
        assertEquals(strip(), candidates.getHeight());
    }

    @Test
    public void backgroundAlphaComesFromSettings601When603IsOn() {
        undock(0, 0, 100);
        View collapseItem = host.ims.getWindow().findViewById(R.id.window_collapse_item);
        // The collapse item's container starts fully opaque.
        assertEquals(255, ((View) collapseItem.getParent()).getBackground().getAlpha());
        Settings.getInstance().setIntSetting(601, 128);
        Engine.getInstance().getSurfaceManager().reloadSurface();
        // Setting 601 plus a reload alone do not bring the inner view's alpha to 128.
        assertNotEquals(128, wlm.getInnerView().getBackground().getAlpha());

        // A new start paints the floating keyboard before its candidates strip has a height.
        Settings.getInstance().setBoolSetting(603, true);
        // With 603 on, a fresh start applies the alpha of 128 from 601 to both the inner view and
        // the candidates area.
        host.controller.destroy();
        host = new ImeHost().startInput();
        wlm = Engine.getInstance().getWindowLayoutManager();
        assertTrue(host.ims.getWindow().isShowing());
        assertEquals(128, wlm.getInnerView().getBackground().getAlpha());
        assertEquals(128, wlm.getCandidatesArea().getBackground().getAlpha());
    }
}
