package com.daltedex.smartinput5.func.smileypanel;

import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.drawer;
import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.event;
import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.keyboard;
import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.pad;
import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.ui.schema.SoftKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pad's place over the keyboard, and touches that began on the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class SmileyLayoutTest {
    private ImeHost host;

    @Before
    public void setUp() {
        host = new ImeHost().startInput();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    private static KeyboardPositionManager anchor() {
        return Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private void open() {
        drawer().showPanel();
        ImeHost.idle();
        host.layout();
    }

    @Test
    public void padCoversKeyboardDockedAndFloating() {
        open();
        Rect keys = onScreen(window().getInputPanel());
        assertEquals(keys, onScreen(pad()));
        drawer().showWithoutTransition();

        KeyboardModeUtils.setMode(2);
        anchor().setMargins(20, 40, 100);
        anchor().updateAnchor();
        Engine.getInstance().getWidgetManager().reloadWidgets();
        ImeHost.idle();
        host.layout();
        open();
        Rect floating = onScreen(window().getInputPanel());
        assertEquals(host.ims.getResources().getDisplayMetrics().widthPixels - 60, floating.width());
        assertEquals(floating, onScreen(pad()));
    }

    @Test
    public void keyboardTouchEndsOnKeyboardFromEmojiPage() {
        SoftKey letter = keyboard().getKeyboard().getKeys().get(0);
        Rect keys = onScreen(keyboard());
        long down = SystemClock.uptimeMillis();
        keyboard().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, down, down, letter.getCenterX(), letter.getCenterY()));
        open();
        assertTrue(Engine.getInstance().getWidgetManager().getKeyboardTouchHandler().isTracking());
        Rect padAt = onScreen(pad());
        MotionEvent up = event(MotionEvent.ACTION_UP, down, down + 10,
                keys.left + letter.getCenterX(), keys.top + letter.getCenterY());
        up.offsetLocation(-padAt.left, -padAt.top);
        pad().dispatchTouchEvent(up);
        assertEquals(letter.getText(), host.text());
        assertFalse(Engine.getInstance().getWidgetManager().getKeyboardTouchHandler().isTracking());
    }

    @Test
    public void touchOnOtherPagesStaysOnThePad() {
        Settings.getInstance().setStringSetting(229, SoftSmileyPadType.EMOTICON.getTitle());
        SoftKey letter = keyboard().getKeyboard().getKeys().get(0);
        long down = SystemClock.uptimeMillis();
        keyboard().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, down, down, letter.getCenterX(), letter.getCenterY()));
        open();
        pad().dispatchTouchEvent(event(MotionEvent.ACTION_UP, down, down + 10, 1, 1));
        assertEquals("", host.text());
        assertTrue(Engine.getInstance().getWidgetManager().getKeyboardTouchHandler().isTracking());
    }
}
