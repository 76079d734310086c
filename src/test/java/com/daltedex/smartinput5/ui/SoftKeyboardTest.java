/*
 * Tests the soft keyboard view on its Kazakh full layout: row and key sizes taken as percentages
 * of the keyboard, the key types on the bottom row, typing into the host's editor, the split
 * variant, the fallback of key sizes from key to row to keyboard, and the end state of the flip
 * animation. Each test starts a fresh ImeHost, takes the keyboard view from the widget manager,
 * and destroys the controller afterwards.
 */
package com.daltedex.smartinput5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.animation.Transformation;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.TouchPalIME;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.control.FlipAnimation;
import com.daltedex.smartinput5.ui.control.KeyboardSplitHelper;
import com.daltedex.smartinput5.ui.schema.SoftKey;
import com.daltedex.smartinput5.ui.schema.SoftKeyboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private ImeHost host;
    private SoftKeyboardView view;

    @Before
    public void setUp() {
        host = new ImeHost().startInput();
        view = Engine.getInstance().getWidgetManager().getKeyboardView();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    private void assertPercent(float percent, int base, int px) {
        // Allows just over a pixel of rounding. For example, 8.33% of 1080 is 89.96, so a width of
        // 89 or 90 passes and 91 fails.
        assertEquals(percent * base / 100f, px, 1.01f);
    }

    private void press(String name) {
        // Looks up the key by name in the loaded keyboard and lets ImeHost deliver the press to
        // the view.
        ImeHost.press(view, view.getKeyboard().getKey(name));
    }

    @Test
    public void kazakhFullLayoutHasTheTemplateRowsAndSizes() {
        SoftKeyboard kb = view.getKeyboard();
        int w = kb.getWidth();
        assertEquals(5, kb.getRowCount());
        List<SoftKey> row1 = kb.getRow(0);
        assertEquals(13, row1.size());
        // The seventh key of the first row is a place with width 0 in the unsplit layout; the
        // split test gives it 20%.
        assertTrue(row1.get(6).isPlace());
        assertEquals(0, row1.get(6).getWidth());
        for (SoftKey key : row1) {
            if (!key.isPlace()) {
                // The twelve real keys each take 8.33%, which adds up to roughly the full width.
                assertPercent(8.33f, w, key.getWidth());
            }
        }
        List<SoftKey> bottom = kb.getRow(4);
        String[] types = {"Key", "LanguageKey", "CommaKey", "SpaceKey", "Key", "EnterKey"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], bottom.get(i).getType());
        }
        assertPercent(40, w, bottom.get(3).getWidth());
        SoftKey enter = bottom.get(5);
        // Enter's right edge matches the keyboard width and its bottom matches the keyboard
        // height, each within a pixel, so the last key closes both its row and the keyboard.
        assertEquals(w, enter.getX() + enter.getWidth(), 1);
        assertEquals(kb.getHeight(), enter.getY() + enter.getHeight(), 1);
    }

    @Test
    public void keysTypeTheirTextAndFunctionKeysActByType() {
        // Letter, space, letter gives "к у". Backspace then removes the last character, and Comma,
        // Dot and Enter append ",", "." and a newline.
        press("sk_2_4");
        press("sk_sp");
        press("sk_2_3");
        assertEquals("к у", host.text());
        press("sk_bk");
        assertEquals("к ", host.text());
        press("Comma");
        press("Dot");
        press("sk_ent");
        assertEquals("к ,.\n", host.text());
    }

    @Test
    public void splitKeyboardGivesTheSplitPlaceItsWidth() {
        // The keyboard is read only after ImeHost.idle, because this test relies on the reload
        // being finished by then.
        KeyboardSplitHelper.reloadKeyboard();
        ImeHost.idle();
        SoftKeyboard kb = view.getKeyboard();
        assertTrue(kb.isSplit());
        int w = kb.getWidth();
        List<SoftKey> row1 = kb.getRow(0);
        assertPercent(20, w, row1.get(6).getWidth());
        // In the split layout the place takes 20% and the other keys share the remaining 80%. For
        // example, with w = 1080 each key is 8.33% of 864, about 72 pixels.
        assertPercent(8.33f, w * 80 / 100, row1.get(0).getWidth());
        // The last key of the row still ends at the keyboard's right edge.
        assertEquals(w, row1.get(12).getX() + row1.get(12).getWidth(), 1);
    }

    @Test
    public void bothTemplatesLoadAndKeysTakeRowThenKeyboardDefaults() {
        // With true as the third argument the view reports isCurve; with false the other template
        // loads and is the one measured below.
        assertTrue(view.loadKeyboard("kazakh", "soft_full", true, "international"));
        assertTrue(view.isCurve());
        assertTrue(view.loadKeyboard("kazakh", "soft_full", false, "international"));
        SoftKeyboard kb = view.getKeyboard();
        int w = kb.getWidth();
        int h = kb.getHeight();
        // Each size falls back in order: the key's own value, then its row's, then the keyboard's.
        // The trailing notes say which level supplied each value.
        assertPercent(12.51f, w, kb.getKey("sk_sft").getWidth());   // its own width
        assertPercent(8.33f, w, kb.getKey("sk_1_2").getWidth());    // the row's width
        assertPercent(8.33f, w, kb.getKey("sk_2_2").getWidth());    // the keyboard's width
        assertPercent(19, h, kb.getKey("sk_1_2").getHeight());      // the keyboard's height
        assertPercent(24, h, kb.getKey("sk_sp").getHeight());       // the row's height
        assertEquals(0, kb.getKey("sk_2_2").getHorizontalGap());    // the keyboard's gap
        assertNotNull(kb.getKey("sk_ent"));
    }

    @Test
    public void flipEndsWithTheEnteringViewShownAndTheLeavingOneFaded() {
        for (boolean entering : new boolean[]{true, false}) {
            FlipAnimation flip = new FlipAnimation(entering, true, 100);
            // The animated view is 200 by 100 inside a parent of the same size.
            flip.initialize(200, 100, 200, 100);
            flip.setStartTime(0);
            Transformation t = new Transformation();
            // Time 700 is read here as the finished state: the entering view ends fully opaque and
            // the leaving view fully transparent.
            flip.getTransformation(700, t);
            assertEquals(entering ? 1f : 0f, t.getAlpha(), 0.01f);
        }
    }
}
