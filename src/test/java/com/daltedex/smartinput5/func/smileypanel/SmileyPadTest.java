package com.daltedex.smartinput5.func.smileypanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.boomtext.BoomTextView;
import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.daltedex.smartinput5.func.smileypanel.widget.SmileyDrawer;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;
import com.daltedex.smartinput5.ui.schema.SoftKey;
import com.emoji.keyboard.touchpal.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The smiley pad as the running keyboard opens, lays out and closes it. */
@RunWith(RobolectricTestRunner.class)
public class SmileyPadTest {
    private ImeHost host;

    @Before
    public void setUp() {
        host = new ImeHost().startInput();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    static SoftKeyboardView keyboard() {
        return Engine.getInstance().getWidgetManager().getKeyboardView();
    }

    static SmileyDrawer drawer() {
        return Engine.getInstance().getWidgetManager().getSmileyDrawer();
    }

    static WindowLayoutManager window() {
        return Engine.getInstance().getWindowLayoutManager();
    }

    static View find(View root, int id) {
        return root.findViewById(id);
    }

    static View pad() {
        return ((ViewGroup) find(window().getWindowLayoutView(), R.id.external_panel)).getChildAt(0);
    }

    static SoftKey key(String type) {
        for (SoftKey key : keyboard().getKeyboard().getKeys()) {
            if (type.equals(key.getType())) return key;
        }
        return null;
    }

    static MotionEvent event(int action, long down, long time, float x, float y) {
        return MotionEvent.obtain(down, time, action, x, y, 0);
    }

    /** Holds the comma key down for a long press: the keyboard's emoji key. */
    static void pressEmojiKey(ImeHost host) {
        SoftKey comma = key("CommaKey");
        long down = SystemClock.uptimeMillis();
        keyboard().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, down, down, comma.getCenterX(), comma.getCenterY()));
        keyboard().dispatchTouchEvent(event(MotionEvent.ACTION_UP, down, down + ViewConfiguration.getLongPressTimeout(),
                comma.getCenterX(), comma.getCenterY()));
        ImeHost.idle();
        host.layout();
    }

    @Test
    public void emojiKeyOpensPadOverKeyboard() {
        Settings.getInstance().setBoolSetting(249, true);
        pressEmojiKey(host);
        assertTrue(drawer().isShown());
        assertEquals(View.VISIBLE, find(window().getWindowLayoutView(), R.id.external_panel).getVisibility());
        assertEquals(View.INVISIBLE, window().getInputPanel().getVisibility());
        assertFalse(Settings.getInstance().getBoolSetting(249));
        assertEquals(android.os.Build.VERSION.SDK_INT, Settings.getInstance().getIntSetting(331));
        assertEquals(SoftSmileyPadType.EMOTION.ordinal(), Settings.getInstance().getIntSetting(313));
        assertEquals(SoftSmileyPadType.EMOTION.getTitle(), Settings.getInstance().getStringSetting(229));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.contains("EMOJI_PANEL/SMILEY_DRAWER=SHOW");
        }
        assertTrue(logged);
        assertTrue(((ViewGroup) find(pad(), R.id.smiley_pages)).getChildAt(0).isShown());
        // A short press types the comma, as before.
        SoftKey comma = key("CommaKey");
        drawer().showWithoutTransition();
        ImeHost.press(keyboard(), comma);
        assertEquals(",", host.text());
    }

    @Test
    public void boomTextTabShowsBoomTextInsteadOfPad() {
        Settings.getInstance().setStringSetting(229, SoftSmileyPadType.EMOJI_BOOMTEXT.getTitle());
        pressEmojiKey(host);
        assertFalse(drawer().isShown());
        BoomTextView boomText = Engine.getInstance().getWidgetManager().getBoomTextManager().getBoomTextView();
        assertSame(boomText, pad());
        assertEquals(1, boomText.getCurViewState());
        assertEquals(View.INVISIBLE, window().getInputPanel().getVisibility());
        assertEquals(SoftSmileyPadType.EMOJI_BOOMTEXT.ordinal(), Settings.getInstance().getIntSetting(313));
    }

    @Test
    public void backKeyClosesPadAndRestoresSetting39() {
        Settings.getInstance().setBoolSetting(39, true);
        pressEmojiKey(host);
        assertFalse(Settings.getInstance().getBoolSetting(39));
        assertTrue(find(pad(), R.id.smiley_back).performClick());
        assertFalse(drawer().isShown());
        assertTrue(Settings.getInstance().getBoolSetting(39));
        assertEquals(View.VISIBLE, window().getInputPanel().getVisibility());
        assertEquals(View.GONE, find(window().getWindowLayoutView(), R.id.external_panel).getVisibility());
    }
}
