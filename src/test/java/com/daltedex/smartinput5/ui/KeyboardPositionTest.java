/*
 * Tests that KeyboardPositionManager keeps margins and zoom separately for each layout mode,
 * persists them across a restart of the input service, reports zero margins in docked modes, and
 * rejects keys narrower than a tenth of the screen. Each test starts an ImeHost and tearDown
 * destroys its controller. anchor() fetches the manager from the Engine on every call, so it
 * follows whatever Engine holds after a restart. The mode is set with KeyboardModeUtils.setMode
 * before setting margins, because margins are stored against the current mode.
 */
package com.daltedex.smartinput5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.WindowLayoutConfig;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPositionTest {
    private ImeHost host;

    @After
    public void tearDown() {
        // The restart test reassigns host partway through, so this destroys whichever host was
        // started last.
        host.controller.destroy();
    }

    private static KeyboardPositionManager anchor() {
        return Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    }

    @Test
    public void floatingKeyboardsMarginsAndZoomSurviveARestart() {
        host = new ImeHost().startInput();
        KeyboardModeUtils.setMode(2);
        // Arguments are left, right and bottom, as the getters below confirm with 20, 40 and 100.
        anchor().setMargins(20, 40, 100);
        anchor().setZoomRatio(1.2);
        // A new host must read the same values back, which shows they were persisted and not only
        // held in memory.
        host.controller.destroy();

        host = new ImeHost().startInput();
        assertEquals(20, anchor().getLeftMargin());
        assertEquals(40, anchor().getRightMargin());
        assertEquals(100, anchor().getBottomMargin());
        assertEquals(1.2, anchor().getZoomRatio(), 1e-6);
        // The stored ratio of 1.2 is returned as is, while the effective zoom stays 1.0 in this
        // state.
        assertEquals(1.0, anchor().getEffectiveZoom(), 1e-6);
        FrameLayout.LayoutParams panel = (FrameLayout.LayoutParams) Engine.getInstance()
                .getWindowLayoutManager().getInputPanel().getLayoutParams();
        assertEquals(20, panel.leftMargin);
        assertEquals(100, panel.bottomMargin);
        // Panel width is the screen width minus both side margins, 20 + 40 = 60.
        assertEquals(anchor().getScreenWidth() - 60, panel.width);
    }

    @Test
    public void eachLayoutModeKeepsItsOwnPositionAndDockedOnesIgnoreMargins() {
        host = new ImeHost().startInput();
        // Indexed by mode: 0, 1 and 3 use the dock config, 2 uses undock, and 4 uses the game
        // undock config.
        WindowLayoutConfig[] configs = {WindowLayoutConfig.DOCK_WINDOW_LAYOUT_CONFIG,
                WindowLayoutConfig.DOCK_WINDOW_LAYOUT_CONFIG, WindowLayoutConfig.UNDOCK_WINDOW_LAYOUT_CONFIG,
                WindowLayoutConfig.DOCK_WINDOW_LAYOUT_CONFIG, WindowLayoutConfig.UNDOCK_GAME_WINDOW_LAYOUT_CONFIG};
        for (int mode = 0; mode <= 4; mode++) {
            KeyboardModeUtils.setMode(mode);
            assertSame(configs[mode], WindowLayoutConfig.getCurrentWindowLayoutConfig());
            assertEquals(mode != 2 && mode != 4, anchor().isDocked());
            // Each mode gets different values: left 10 * mode and bottom 30 + mode, so mode 2
            // stores 20 and 32 and mode 4 stores 40 and 34.
            anchor().setMargins(10 * mode, 5, 30 + mode);
        }
        KeyboardModeUtils.setMode(2);
        assertEquals(20, anchor().getLeftMargin());
        assertEquals(32, anchor().getBottomMargin());
        KeyboardModeUtils.setMode(4);
        assertEquals(40, anchor().getLeftMargin());
        assertEquals(34, anchor().getBottomMargin());
        KeyboardModeUtils.setMode(3);
        // Mode 3 was given 30 and 33, but as a docked mode it reports 0 for both margins.
        assertEquals(0, anchor().getLeftMargin());
        assertEquals(0, anchor().getBottomMargin());
        assertFalse(KeyboardModeUtils.isFloatingMode());
        assertTrue(KeyboardModeUtils.isOneHandedMode());
    }

    @Test
    public void keysUnderATenthOfTheScreenWidthAreTooSmall() {
        host = new ImeHost().startInput();
        // Integer division; on a 1080-pixel-wide screen the threshold is 108.
        int tenth = host.ims.getResources().getDisplayMetrics().widthPixels / 10;
        // Exactly a tenth in both width and height passes. One pixel less in either dimension
        // makes the key too small.
        assertFalse(KeyboardPositionManager.isTooSmall(host.ims, tenth, tenth, 0));
        assertTrue(KeyboardPositionManager.isTooSmall(host.ims, tenth - 1, tenth, 0));
        assertTrue(KeyboardPositionManager.isTooSmall(host.ims, tenth, tenth - 1, 0));
    }
}
