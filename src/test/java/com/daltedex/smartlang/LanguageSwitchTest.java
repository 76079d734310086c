/*
 * Tests how the keyboard language follows the system locale and how a language switch made by hand
 * is recorded. setUp starts input on a new ImeHost and opens the KeyboardLanguage preferences,
 * where "primary" holds the language id taken from the system locale; tearDown destroys the host's
 * controller.
 */
package com.daltedex.smartlang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.smartinput5.ui.schema.SoftKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {
    private ImeHost host;
    private SharedPreferences languages;

    @Before
    public void setUp() {
        host = new ImeHost().startInput();
        languages = RuntimeEnvironment.getApplication().getSharedPreferences("KeyboardLanguage", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    /** The system's language changes, as the user sets it in the system settings. */
    private void systemLanguage(String language) {
        // The current configuration is copied so that only the locale differs, then delivered to
        // the input method service the way the framework delivers a change.
        Configuration config = new Configuration(host.ims.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        host.ims.onConfigurationChanged(config);
    }

    @Test
    public void keyboardTakesTheSystemLanguageWhenItHasAKeyboardForIt() {
        // English, the system's at the start, has no keyboard: nothing is switched.
        assertEquals("", languages.getString("primary", ""));
        // Right after input starts, the store's version is already 1 while primary is still empty.
        assertEquals(1, languages.getInt("version", 0));
        // There is no keyboard for ru, so primary stays empty.
        systemLanguage("ru");
        assertEquals("", languages.getString("primary", ""));

        systemLanguage("kk");
        // kk maps to the language id kazakh, which is both stored and made current in the Engine.
        assertEquals("kazakh", languages.getString("primary", ""));
        assertEquals("kazakh", Engine.getInstance().getCurrentLanguageId());
    }

    @Test
    public void keyboardChosenByHandIsTracked() {
        SoftKeyboardView view = Engine.getInstance().getWidgetManager().getKeyboardView();
        SoftKey key = view.getKeyboard().getKey("sk_lng");
        long down = SystemClock.uptimeMillis();
        // The up event is one long-press timeout after the down event, so the touch counts as a
        // long press on the language key.
        long up = down + ViewConfiguration.getLongPressTimeout();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, key.getCenterX(), key.getCenterY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, key.getCenterX(), key.getCenterY(), 0));
        // The long press sets the view's curve state and the manualChangeCurrentKeyboard flag in
        // ManualChangedLanguage.
        assertTrue(view.isCurve());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ManualChangedLanguage", Context.MODE_PRIVATE)
                .getBoolean("manualChangeCurrentKeyboard", false));
    }
}
