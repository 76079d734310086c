/*
 * Checks the keyboard service's life cycle under ImeHost: its start registers the boot receiver
 * and shows the window layout, a locked user defers the engine until unlock, and key chars reach
 * the editor while back is handled. Each test builds its own host; tearDown destroys it and resets
 * a static flag, so the next test starts clean.
 */
package com.daltedex.smartinput5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.UserManager;
import android.view.KeyEvent;
import android.view.View;

import com.daltedex.smartinput5.directboot.BootBroadcastReceiver;
import com.daltedex.smartinput5.engine.Engine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class TouchPalIMETest {
    /**
     * Set by every test; tearDown reads it without a null check.
     */
    private ImeHost host;

    @After
    public void tearDown() {
        host.controller.destroy();
        // A static field outlives the service, so it is reset here for the next test.
        TouchPalIME.sNeedCheckTouchPalImeImpl = false;
    }

    private View windowLayout() {
        return Engine.getInstance().getWindowLayoutManager().getWindowLayoutView();
    }

    @Test
    public void startRegistersBootReceiverAndShowsWindowLayout() {
        host = new ImeHost().startInput();
        boolean registered = false;
        // Looks through every receiver registered on the application for a BootBroadcastReceiver
        // whose filter holds the user-unlocked action.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            registered |= w.getBroadcastReceiver() instanceof BootBroadcastReceiver
                    && w.getIntentFilter().hasAction(Intent.ACTION_USER_UNLOCKED);
        }
        assertTrue(registered);
        assertTrue(Engine.getInstance().getImsImpl() instanceof TouchPalIMEImpl);
        assertSame(windowLayout(), host.inputView());
        View keyboard = Engine.getInstance().getWidgetManager().getKeyboardView();
        // The laid-out view height must equal the keyboard's own height, which holds only after
        // the layout done in startInput.
        assertEquals(Engine.getInstance().getWidgetManager().getKeyboardView().getKeyboard().getHeight(),
                keyboard.getHeight());
    }

    @Test
    public void directBootSwitchesToNormalListenerAfterUnlock() {
        UserManager userManager = (UserManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USER_SERVICE);
        // Locked before the host is built, so the service starts as in direct boot.
        shadowOf(userManager).setUserUnlocked(false);
        host = new ImeHost().startInput();
        assertFalse(Engine.isInitialized());
        // While locked no input view is set, so the input area has no child.
        assertNull(host.inputView());

        shadowOf(userManager).setUserUnlocked(true);
        // Sent through the service's context, then the looper runs so the receiver handles it
        // before input starts again.
        host.ims.sendBroadcast(new Intent(Intent.ACTION_USER_UNLOCKED));
        ImeHost.idle();
        // Input starts again, as the system would start it on the next focus, which lets the
        // engine come up.
        host.startInput();
        assertTrue(Engine.isInitialized());
        assertSame(windowLayout(), host.inputView());
    }

    @Test
    public void sendKeyCharReachesEditorAndBackGoesToFramework() {
        host = new ImeHost().startInput();
        host.ims.sendKeyChar('a');
        host.ims.sendKeyChar('b');
        assertEquals("ab", host.text());

        // A down event, then an up event with FLAG_TRACKING, the pair that completes a back press;
        // both must report the key handled.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING);
        assertTrue(host.ims.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(host.ims.onKeyUp(KeyEvent.KEYCODE_BACK, up));
    }
}
