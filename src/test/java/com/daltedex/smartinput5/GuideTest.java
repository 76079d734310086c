/*
 * Walks the setup guide through each state the input-method host can report: not enabled, enabled
 * but not selected, and enabled and selected. Before each guide is built, host.ime sets those two
 * flags. The guide's rows, the screen it starts on a touch, its return poller and its reminder
 * notification all follow from them. Later tests follow the screens it hands off to: the main
 * entrance for channels configured with one, and the sign-in screen, whose social login result is
 * relayed by hand between activities. The last test checks that the background view keeps moving
 * while looper time advances.
 */
package com.daltedex.smartinput5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.rnstore.StoreEntryActivity;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.func.mainentrance.MainEntranceActivity;
import com.daltedex.smartinput5.net.login.FacebookLoginWebViewActivity;
import com.daltedex.smartinput5.net.login.TLoginActivity;
import com.facebook.login.LoginManager;
import com.emoji.keyboard.touchpal.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private final SetupHost host = new SetupHost();

    /**
     * A single down event at 10,10 is enough, since the guide reacts to a touch anywhere rather
     * than to a click on one row.
     */
    private static void touch(Guide guide) {
        long now = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /**
     * Reads the main title of one guide row; row 0 is the enable step and row 1 is the switch
     * step.
     */
    private static String title(LinearLayout buttons, int row) {
        return ((TextView) buttons.getChildAt(row).findViewById(R.id.button_main_title)).getText().toString();
    }

    @Test
    public void showsOptionsAndTouchOpensInputSettings() {
        host.ime(false, false);
        Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
        LinearLayout buttons = guide.findViewById(R.id.guide_buttons);
        assertEquals("Enable TouchPal", title(buttons, 0));
        assertEquals("Switch to TouchPal", title(buttons, 1));
        assertTrue(buttons.getChildAt(0).isEnabled());
        // Only the step the user must do next is enabled: while the keyboard is off, the switch
        // row stays disabled.
        assertTrue(!buttons.getChildAt(1).isEnabled());

        touch(guide);
        // The touch opens the system input-method settings and shows a toast saying what to turn
        // on there.
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", host.nextStarted().getAction());
        assertEquals("Turn on TouchPal in the list of keyboards", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returnPollerBringsGuideBackOnceEnabled() {
        host.ime(false, false);
        touch(Robolectric.buildActivity(Guide.class).setup().get());
        host.nextStarted();
        // While the keyboard is still off, 600 ms of polling starts nothing.
        SetupHost.idleFor(600);
        assertNull(host.nextStarted());

        // Once the keyboard is enabled, the poller starts the guide within 300 ms, with the theme
        // selector shown. The flags bring the existing guide back to the top, and the poller then
        // stops, so 600 ms more starts nothing.
        host.ime(true, false);
        SetupHost.idleFor(300);
        Intent back = host.nextStarted();
        assertEquals(Guide.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(back.getBooleanExtra(Guide.EXTRA_SHOW_THEME_SELECTOR, false));
        SetupHost.idleFor(600);
        assertNull(host.nextStarted());
    }

    @Test
    public void touchWhenEnabledShowsPopupThenChoosingOpensNextScreen() {
        host.ime(true, false);
        Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
        LinearLayout buttons = guide.findViewById(R.id.guide_buttons);
        // With the keyboard enabled the rows swap: enable is disabled and switch is enabled.
        assertTrue(!buttons.getChildAt(0).isEnabled() && buttons.getChildAt(1).isEnabled());

        touch(guide);
        // The guide shows its hint as a window added to the window manager, so the most recently
        // added view is taken as the popup.
        ShadowWindowManagerImpl wm = Shadow.extract(guide.getSystemService(Context.WINDOW_SERVICE));
        View popup = wm.getViews().get(wm.getViews().size() - 1);
        assertEquals("Choose TouchPal as your keyboard", ((TextView) popup.findViewById(R.id.tv_guide_text)).getText().toString());

        // The user picks this keyboard in the picker: the guide asks for its permissions, then goes on.
        host.ime(true, true);
        // Regaining window focus is where the guide checks again whether the keyboard is now
        // selected.
        guide.onWindowFocusChanged(true);
        // Even with the permissions denied, the guide still goes on.
        host.answerPermissions(false);
        Intent next = host.nextStarted();
        assertEquals(TLoginActivity.class.getName(), next.getComponent().getClassName());
        // These extras are the same ones the login helper below sets, so the sign-in tests open
        // that screen the way the guide does.
        assertEquals(2, next.getIntExtra("ACTIVITY:FINISH_START", 0));
        assertEquals(1, next.getIntExtra("EXTRA_DISPLAY_CONTROL", 0));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void completeSetupOpensNextScreenAndFinishes() {
        // Set up before: no sign-in page (setting 345), and the store is not in this build.
        host.ime(true, true);
        // Only create() is run: with the keyboard enabled and selected, the guide moves on and
        // finishes during onCreate.
        Guide guide = Robolectric.buildActivity(Guide.class).create().get();
        assertEquals(TouchPalOption.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(Settings.getInstance().getBoolSetting(345));
    }

    @Test
    public void channelWithMainEntranceOpensItInstead() {
        host.ime(true, true);
        // commit() writes at once, so the guide built next sees the main-entrance flag; the flag
        // is stored as the string "true".
        host.app.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(ConfigurationType.HAS_MAIN_ENTRANCE.name(), "true").commit();
        Robolectric.buildActivity(Guide.class).create();
        Intent next = host.nextStarted();
        assertEquals(MainEntranceActivity.class.getName(), next.getComponent().getClassName());
        MainEntranceActivity entrance = Robolectric.buildActivity(MainEntranceActivity.class, next).setup().get();
        // The entrance's settings button opens the settings screen and its store button opens the
        // store entry.
        entrance.findViewById(R.id.main_entrance_settings).performClick();
        assertEquals(TouchPalOption.class.getName(), host.nextStarted().getComponent().getClassName());
        entrance.findViewById(R.id.main_entrance_store).performClick();
        assertEquals(StoreEntryActivity.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    /** The sign-in screen as the guide opens it for a new user. */
    private TLoginActivity login() {
        Intent intent = new Intent(host.app, TLoginActivity.class).putExtra("ACTIVITY:FINISH_START", 2)
                .putExtra("EXTRA_DISPLAY_CONTROL", 1);
        return Robolectric.buildActivity(TLoginActivity.class, intent).setup().get();
    }

    /** The app's sign-in answers its caller, as the social SDK tells it. */
    private static void signIn(TLoginActivity login, int resultCode, String token) {
        // The sign-in button starts the social login activity for a result; its intent is taken
        // from the login's queue so the SDK's answer can be fed to that activity.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        FacebookLoginWebViewActivity social = Robolectric.buildActivity(FacebookLoginWebViewActivity.class, intent)
                .setup().get();
        // onActivityResult is called through reflection with the SDK's request code, the given
        // result code and an access-token extra, which is null on cancel.
        ReflectionHelpers.callInstanceMethod(social, "onActivityResult",
                ClassParameter.from(int.class, LoginManager.REQUEST_CODE), ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token)));
        // The social activity's result is handed back to the login screen, completing the round
        // trip that startActivityForResult makes on a device.
        shadowOf(login).receiveResult(intent, shadowOf(social).getResultCode(), shadowOf(social).getResultIntent());
    }

    @Test
    public void signInKeepsTheAccountThenOpensTheSettings() {
        TLoginActivity login = login();
        login.findViewById(R.id.login_sign_in).performClick();
        signIn(login, Activity.RESULT_CANCELED, null);
        // A cancelled login leaves the screen open and signs nobody in, so the user can try again.
        assertFalse(login.isFinishing());
        assertFalse(TAccountManager.getInstance().getAccountInfo().isLoggedIn());

        // A second attempt on the same screen succeeds with a token, which signs the user in and
        // moves on.
        login.findViewById(R.id.login_sign_in).performClick();
        signIn(login, Activity.RESULT_OK, "token-1");
        assertTrue(TAccountManager.getInstance().getAccountInfo().isLoggedIn());
        assertEquals(TouchPalOption.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void goingOnWithoutSigningInOpensTheSettings() {
        TLoginActivity login = login();
        // Skipping leaves the user signed out but still opens the settings and finishes.
        login.findViewById(R.id.login_skip).performClick();
        assertFalse(TAccountManager.getInstance().getAccountInfo().isLoggedIn());
        assertEquals(TouchPalOption.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void leavingPostsReminderThatOpensGuide() {
        host.ime(false, false);
        ActivityController<Guide> controller = Robolectric.buildActivity(Guide.class).setup();
        // Pausing and stopping while setup is unfinished posts reminder notification 245 and sets
        // setting 245.
        controller.pause().stop();
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(nm).getNotification(245);
        assertEquals("Finish setting up the keyboard", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The reminder's content intent reopens the guide.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(Guide.class.getName(), open.getComponent().getClassName());
        assertTrue(Settings.getInstance().getBoolSetting(245));

        // Coming back to the guide cancels the reminder.
        controller.start().resume();
        assertNull(shadowOf(nm).getNotification(245));

        // Guide.launch starts the guide from the application context, as the reminder does.
        Guide.launch(host.app);
        assertEquals(Guide.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backgroundMovesWhileShown() {
        host.ime(false, false);
        Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
        View background = guide.findViewById(R.id.guide_background);
        SetupHost.idleFor(0);
        // mOffset is read through reflection; the background updates it from the main looper, so
        // it must change after 40 ms of looper time.
        int before = ReflectionHelpers.getField(background, "mOffset");
        SetupHost.idleFor(40);
        assertNotEquals(before, (int) ReflectionHelpers.getField(background, "mOffset"));
    }
}
