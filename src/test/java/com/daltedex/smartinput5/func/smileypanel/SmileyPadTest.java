/*
 * Drives the smiley pad through a running input method under Robolectric and checks what follows:
 * settings written, which panels are visible, on-screen bounds, where touches go, and the blurred
 * background cache. Each test starts input through ImeHost. It reaches the pad either by
 * long-pressing the comma key or by calling the drawer directly. Every opening path ends with
 * ImeHost.idle and host.layout, so posted work and layout have run before views are measured. The
 * static helpers look up the keyboard view, drawer and window layout from the engine on every
 * call, so after reloadWidgets a test sees whatever the engine then holds. pad and background are
 * public so SmileyPagesTest can reuse them.
 */
package com.daltedex.smartinput5.func.smileypanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.daltedex.boomtext.BoomTextView;
import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.daltedex.smartinput5.func.smileypanel.widget.SmileyBackgroundHelper;
import com.daltedex.smartinput5.func.smileypanel.widget.SmileyDrawer;
import com.daltedex.smartinput5.func.smileypanel.widget.SoftSmileyPadView;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.ui.schema.SoftKey;
import com.emoji.keyboard.touchpal.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/** The smiley pad as the running keyboard opens, lays out and closes it. */
@RunWith(RobolectricTestRunner.class)
public class SmileyPadTest {
    /**
     * Created in setUp for every test and released in tearDown through its controller.
     */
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

    public static SmileyDrawer drawer() {
        return Engine.getInstance().getWidgetManager().getSmileyDrawer();
    }

    static WindowLayoutManager window() {
        return Engine.getInstance().getWindowLayoutManager();
    }

    static View find(View root, int id) {
        return root.findViewById(id);
    }

    static View pad() {
        // The pad is the first child of the external panel. When the boom text tab is chosen, the
        // BoomTextView takes this same slot, which the boom text tests check with assertSame.
        return ((ViewGroup) find(window().getWindowLayoutView(), R.id.external_panel)).getChildAt(0);
    }

    /**
     * Linear scan by key type that returns null when no key matches, so a layout without a
     * CommaKey makes pressEmojiKey fail with a NullPointerException.
     */
    static SoftKey key(String type) {
        for (SoftKey key : keyboard().getKeyboard().getKeys()) {
            if (type.equals(key.getType())) return key;
        }
        return null;
    }

    static MotionEvent event(int action, long down, long time, float x, float y) {
        // down is the gesture's start time and time is this event's time. An ACTION_UP whose time
        // lies far enough after down therefore reads as the end of a long press.
        return MotionEvent.obtain(down, time, action, x, y, 0);
    }

    /** Holds the comma key down for a long press: the keyboard's emoji key. */
    static void pressEmojiKey(ImeHost host) {
        SoftKey comma = key("CommaKey");
        long down = SystemClock.uptimeMillis();
        keyboard().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, down, down, comma.getCenterX(), comma.getCenterY()));
        // The UP is stamped with the long-press timeout after the DOWN instead of waiting in real
        // time, so the hold counts as long while the clock stands still.
        keyboard().dispatchTouchEvent(event(MotionEvent.ACTION_UP, down, down + ViewConfiguration.getLongPressTimeout(),
                comma.getCenterX(), comma.getCenterY()));
        // Posted work must run and layout must happen before callers read visibility or bounds of
        // the newly opened pad.
        ImeHost.idle();
        host.layout();
    }

    @Test
    public void emojiKeyOpensPadOverKeyboard() {
        // Set to true first so the later assertion shows that opening the pad cleared it.
        Settings.getInstance().setBoolSetting(249, true);
        pressEmojiKey(host);
        assertTrue(drawer().isShown());
        assertEquals(View.VISIBLE, find(window().getWindowLayoutView(), R.id.external_panel).getVisibility());
        assertEquals(View.INVISIBLE, window().getInputPanel().getVisibility());
        assertFalse(Settings.getInstance().getBoolSetting(249));
        // Opening stores the running SDK level in setting 331.
        assertEquals(android.os.Build.VERSION.SDK_INT, Settings.getInstance().getIntSetting(331));
        // The chosen tab is recorded twice: as the enum ordinal in 313 and as its title in 229.
        assertEquals(SoftSmileyPadType.EMOTION.ordinal(), Settings.getInstance().getIntSetting(313));
        assertEquals(SoftSmileyPadType.EMOTION.getTitle(), Settings.getInstance().getStringSetting(229));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // |= makes one matching message anywhere in the log enough.
            logged |= item.msg.contains("EMOJI_PANEL/SMILEY_DRAWER=SHOW");
        }
        assertTrue(logged);
        assertTrue(((ViewGroup) find(pad(), R.id.smiley_pages)).getChildAt(0).isShown());
        // A short press types the comma, as before.
        SoftKey comma = key("CommaKey");
        // Closes the pad so the keyboard takes taps again, and a short press still commits the
        // comma.
        drawer().showKeyboardWithoutTransition();
        ImeHost.press(keyboard(), comma);
        assertEquals(",", host.text());
    }

    @Test
    public void boomTextTabShowsBoomTextInsteadOfPad() {
        // With the boom text title stored as the chosen tab, the emoji key opens boom text in the
        // pad's slot and the drawer stays hidden.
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
        // Opening clears this setting and the back button restores it. Back also sets the external
        // panel to GONE and the input panel to VISIBLE.
        Settings.getInstance().setBoolSetting(39, true);
        pressEmojiKey(host);
        assertFalse(Settings.getInstance().getBoolSetting(39));
        assertTrue(find(pad(), R.id.smiley_back).performClick());
        assertFalse(drawer().isShown());
        assertTrue(Settings.getInstance().getBoolSetting(39));
        assertEquals(View.VISIBLE, window().getInputPanel().getVisibility());
        assertEquals(View.GONE, find(window().getWindowLayoutView(), R.id.external_panel).getVisibility());
    }

    private static KeyboardPositionManager anchor() {
        return Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    }

    /**
     * Builds screen-space bounds so two views compare by both position and size. A view at (0,
     * 600) that is 1080 by 700 gives Rect(0, 600, 1080, 1300).
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Opens straight through the drawer rather than the key, then settles like pressEmojiKey.
     */
    private void open() {
        drawer().showPanel();
        ImeHost.idle();
        host.layout();
    }

    @Test
    public void padCoversKeyboardDockedAndFloating() {
        open();
        Rect keys = onScreen(window().getInputPanel());
        // Docked, the pad's bounds must equal the keyboard's input panel bounds exactly.
        assertEquals(keys, onScreen(pad()));
        drawer().showKeyboardWithoutTransition();

        // For the floating case the mode and margins are set, the anchor is updated and the
        // widgets are reloaded before reopening. The expected width is the screen width less 60,
        // which is 20 plus 40, the first two margins passed.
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
        // The DOWN lands on the keyboard and the pad then opens over it, so the touch handler is
        // still tracking that gesture when the UP arrives.
        keyboard().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, down, down, letter.getCenterX(), letter.getCenterY()));
        open();
        assertTrue(Engine.getInstance().getWidgetManager().getKeyboardTouchHandler().isTracking());
        Rect padAt = onScreen(pad());
        // The UP is built in screen coordinates: the keyboard's origin plus the key's centre. It
        // is then shifted by the pad's origin into pad coordinates, so it lands on the same spot
        // the DOWN hit. If both views start at top 600, the two offsets cancel.
        MotionEvent up = event(MotionEvent.ACTION_UP, down, down + 10,
                keys.left + letter.getCenterX(), keys.top + letter.getCenterY());
        up.offsetLocation(-padAt.left, -padAt.top);
        pad().dispatchTouchEvent(up);
        // The pad hands the UP back to the keyboard, which commits the letter and stops tracking.
        assertEquals(letter.getText(), host.text());
        assertFalse(Engine.getInstance().getWidgetManager().getKeyboardTouchHandler().isTracking());
    }

    @Test
    public void touchOnOtherPagesStaysOnThePad() {
        // On the emoticon page the same kind of UP, here at pad point (1, 1), is kept by the pad.
        // Nothing is typed and the keyboard's gesture stays open.
        Settings.getInstance().setStringSetting(229, SoftSmileyPadType.EMOTICON.getTitle());
        SoftKey letter = keyboard().getKeyboard().getKeys().get(0);
        long down = SystemClock.uptimeMillis();
        keyboard().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, down, down, letter.getCenterX(), letter.getCenterY()));
        open();
        pad().dispatchTouchEvent(event(MotionEvent.ACTION_UP, down, down + 10, 1, 1));
        assertEquals("", host.text());
        assertTrue(Engine.getInstance().getWidgetManager().getKeyboardTouchHandler().isTracking());
    }

    private File cache(String name) {
        return new File(new File(host.ims.getCacheDir(), "smiley_background_blur"), name);
    }

    /** The picture the pad shows behind it, once loaded. */
    public static BitmapDrawable background() throws InterruptedException {
        SoftSmileyPadView padView = (SoftSmileyPadView) pad();
        // Polls up to 250 times. Each round sleeps 10 ms of real time and advances the main looper
        // 50 ms, which is at most about 2.5 s real and 12.5 s of looper time.
        for (int i = 0; i < 250 && !(padView.getBackgroundView().getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            // Picasso batches its results for a while on its own thread's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If polling runs out, this cast throws unless the background is null.
        return (BitmapDrawable) padView.getBackgroundView().getBackground();
    }

    @Test
    public void blurredSkinIsCachedShownAndDeleted() throws Exception {
        // The blurred picture is cached under the cache directory as smiley_ followed by the
        // package name.
        File png = cache("smiley_" + host.ims.getPackageName());
        drawer().showPanel();
        BitmapDrawable shown = background();
        assertTrue(png.length() > 0);
        assertEquals(36, shown.getBitmap().getWidth());

        // The next opening shows the cached picture.
        long written = png.lastModified();
        drawer().showKeyboardWithoutTransition();
        drawer().showPanel();
        background();
        // An unchanged modification time shows that the second opening read the cached file
        // instead of writing it again.
        assertEquals(written, png.lastModified());

        SmileyBackgroundHelper.deleteSmileyCache(host.ims, host.ims.getPackageName());
        assertFalse(png.exists());
        // deleteSkinCache with 3 must remove a file named with the _3 suffix.
        File custom = cache("com.daltedex.smartinputv5.skin.customise_3");
        assertTrue(custom.createNewFile());
        SmileyBackgroundHelper.deleteSkinCache(host.ims, 3);
        assertFalse(custom.exists());
    }

    @Test
    public void gamePanelHostsPadAndClosingBringsKeysBack() {
        // Mode 4 with reloaded widgets puts the pad in external_panel_in_game and hides
        // keyboard_area. The back button inside that panel reverses both changes.
        KeyboardModeUtils.setMode(4);
        Engine.getInstance().getWidgetManager().reloadWidgets();
        ImeHost.idle();
        pressEmojiKey(host);
        View inGame = find(window().getWindowLayoutView(), R.id.external_panel_in_game);
        View keys = find(window().getWindowLayoutView(), R.id.keyboard_area);
        assertSame(drawer(), Engine.getInstance().getWidgetManager().getSmileyDrawer());
        assertEquals(View.VISIBLE, inGame.getVisibility());
        assertEquals(View.GONE, keys.getVisibility());
        assertTrue(((ViewGroup) inGame).getChildAt(0).findViewById(R.id.smiley_back).performClick());
        assertEquals(View.GONE, inGame.getVisibility());
        assertEquals(View.VISIBLE, keys.getVisibility());
    }

    @Test
    public void boomTextTabClosesPadForBoomText() {
        pressEmojiKey(host);
        // Tabs are found by their SoftSmileyPadType tag. Tapping the boom text tab closes the
        // drawer, gives its slot to boom text and saves the title in 229.
        assertTrue(pad().findViewWithTag(SoftSmileyPadType.EMOJI_BOOMTEXT).performClick());
        assertFalse(drawer().isShown());
        assertSame(Engine.getInstance().getWidgetManager().getBoomTextManager().getBoomTextView(), pad());
        assertEquals(SoftSmileyPadType.EMOJI_BOOMTEXT.getTitle(), Settings.getInstance().getStringSetting(229));
    }

    @Test
    public void openingTwiceKeepsThePageAndClosingTwiceIsHarmless() {
        // The plugin package set here fails to load and is logged as EMOJI_LOAD_PLUGIN_ERROR, yet
        // the pad still opens.
        Settings.getInstance().setStringSetting(472, "com.example.emoji.plugin");
        pressEmojiKey(host);
        View page = ((ViewGroup) find(pad(), R.id.smiley_pages)).getChildAt(0);
        drawer().showPanel();
        // A second showPanel while the pad is open keeps the same page instance rather than
        // rebuilding it.
        assertSame(page, ((ViewGroup) find(pad(), R.id.smiley_pages)).getChildAt(0));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.contains("EMOJI_LOAD_PLUGIN_ERROR=com.example.emoji.plugin");
        }
        assertTrue(logged);
        drawer().showKeyboardWithTransition();
        // Closing twice in a row leaves the drawer hidden and the input panel visible, without
        // error.
        drawer().reshowKeyboard();
        assertFalse(drawer().isShown());
        assertEquals(View.VISIBLE, window().getInputPanel().getVisibility());
    }
}
