/*
 * Robolectric tests that start the input method through ImeHost and check how VivoCustomizeMgr and
 * its helpers fit the keyboard to the screen: notch, curved edges, corner radius, a second
 * display, system night mode, game and freeform modes, and the docked-stack queries. Each test
 * sets static device flags, system properties or Settings.System values, then calls start(), which
 * builds a new host and returns the manager from AppEnvironment. When a test changes a setting
 * later, it calls startInput, init or ImeHost.idle again so the change is read. tearDown puts the
 * static flags back and destroys the host's controller, so no test's device state reaches the
 * next.
 */
package com.vivo;

import static com.daltedex.smartinput5.provider.SkinProviderTest.installSkin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.FtDeviceInfo;
import android.util.FtFeature;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.ViewGroup;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.SkinManager;
import com.daltedex.smartinput5.provider.SkinProviderTest;
import com.daltedex.smartinput5.ui.control.GameKeyboardProvider;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.ui.roundcorner.RoundCornerSkin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VivoAdaptationTest {
    /**
     * Package names of the day and night keyboard skins; the night-mode and game tests install
     * skins under these names.
     */
    private static final String DAY = VivoCustomizeMgr.KEYBOARD_SKIN_PACKAGE;
    private static final String NIGHT = VivoCustomizeMgr.NIGHT_KEYBOARD_SKIN_PACKAGE;

    /**
     * Set only by start(); tearDown calls host.controller, so every test must call start() or
     * tearDown throws a NullPointerException.
     */
    private ImeHost host;
    /**
     * The tests write the night mode, game mode and freeform values through this resolver, and the
     * code under test reads them back.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        SkinProviderTest.resetSkinLookup();
    }

    @After
    public void tearDown() {
        // These are static, so a value set by one test would otherwise remain for the next; -1 is
        // the radius the round-corner test expects to give round_small.
        FtFeature.irregularScreen = false;
        FtFeature.curvedScreen = false;
        FtDeviceInfo.roundRadius = -1;
        host.controller.destroy();
    }

    /**
     * Tests set their device flags and settings before this call, because the asserts that follow
     * check state worked out as the keyboard comes up.
     */
    private VivoCustomizeMgr start() {
        host = new ImeHost().startInput();
        return AppEnvironment.getInstance().getVivoCustomizeMgr();
    }

    /**
     * The margins the tests read come from this object.
     */
    private static KeyboardPositionManager anchor() {
        return Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    }

    private static SkinManager skins() {
        return AppEnvironment.getInstance().getSkinManager();
    }

    /**
     * The night-mode test expects this to follow the current skin's package; the game test expects
     * it to be empty while the game skin is shown.
     */
    private static String setting84() {
        return com.daltedex.smartinput5.engine.Settings.getInstance().getStringSetting(84);
    }

    @Test
    public void managerComesUpWithTheKeyboardOnAPlainScreen() {
        // Set before start() so that isFactoryModeEnabled reads true.
        ShadowSystemProperties.override("persist.sys.factory.mode", "YES");
        VivoCustomizeMgr vivo = start();
        Display display = ShadowDisplay.getDefaultDisplay();

        // No irregular or curved flag and no cutout, so the expected values are no notch, no
        // navigation bar, a safe area of {0, 0} and no left margin.
        assertTrue(vivo.isNotchHidden());
        assertFalse(vivo.isNotchSupported());
        assertFalse(VivoCustomizeMgr.hasNavigationBar());
        assertTrue(vivo.isFactoryModeEnabled());
        assertFalse(vivo.isNotchShown());
        assertArrayEquals(new int[]{0, 0}, vivo.getSafeArea());
        // Without a notch the height is the display's longer side; for a 320 by 470 display it
        // would be 470.
        assertEquals(Math.max(display.getWidth(), display.getHeight()), vivo.getNotchHeight());
        assertEquals(0, anchor().getLeftMargin());

        // The secondary display: none with the vendor's id; a change of display is told.
        assertFalse(vivo.isDisplayAttached());
        // Adds a 200 by 300 dp display and returns its id.
        int id = ShadowDisplayManager.addDisplay("w200dp-h300dp");
        // Only a new display counts as a change: the first call with this id returns true, and the
        // same call again returns false.
        assertTrue(vivo.getDisplayHelper().onDisplayChanged(id, new Configuration()));
        assertFalse(vivo.getDisplayHelper().onDisplayChanged(id, new Configuration()));
        // After the change the helper holds the added display.
        assertEquals(id, vivo.getDisplayHelper().getDisplay().getDisplayId());
        assertFalse(vivo.isOnVivoDisplay());
    }

    @Test
    public void curvedScreenMarginsReachTheDockedKeyboardsLayout() {
        FtFeature.curvedScreen = true;
        start();
        // The curved-screen margin comes from this dimension; the assert below makes sure it is
        // not 0, which would make the checks that follow meaningless.
        int margin = RuntimeEnvironment.getApplication().getResources()
                .getDimensionPixelSize(com.emoji.keyboard.touchpal.vivo.R.dimen.vivo_left_margin_curv_fullkey);
        assertTrue(margin > 0);
        assertEquals(margin, anchor().getLeftMargin());
        assertEquals(margin, anchor().getRightMargin());
        ViewGroup.MarginLayoutParams panel = (ViewGroup.MarginLayoutParams)
                Engine.getInstance().getWindowLayoutManager().getInputPanel().getLayoutParams();
        // The same margin goes on both sides, so the panel loses it twice: with a 320 px screen
        // and a 10 px margin, the width is 300.
        assertEquals(margin, panel.leftMargin);
        assertEquals(anchor().getScreenWidth() - 2 * margin, panel.width);
    }

    @Test
    public void landscapeFlipKeepsTheDockedKeyboardClearOfTheNotch() {
        FtFeature.irregularScreen = true;
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // A 40 px notch on the left edge in the natural orientation, spanning y 100 to 200. The 40
        // px margins expected below come from this inset.
        display.setDisplayCutout(new DisplayCutout(Insets.of(40, 0, 0, 0),
                new Rect(0, 100, 40, 200), null, null, null));
        VivoCustomizeMgr vivo = start();
        // keyboardMargin and the rotation fields are reached directly, and the private
        // orientationListener by reflection. The test then drives turns by calling the listener,
        // not through sensors.
        KeyboardMarginHelper helper = vivo.keyboardMargin;
        OrientationEventListener listener = ReflectionHelpers.getField(helper, "orientationListener");

        // Presets the previous turn as 90 and puts its time far back, so the turn to 270 is taken
        // at once.
        helper.lastRotation = Surface.ROTATION_90;
        helper.lastRotationTime = -1000;
        display.setRotation(Surface.ROTATION_270);
        listener.onOrientationChanged(270);
        // At 270 the notch side needs the 40 px margin on the right, and the left is 0.
        assertEquals(0, anchor().getLeftMargin());
        assertEquals(40, anchor().getRightMargin());

        // Within half a second of the last one a turn is not seen; later, the other side is kept clear.
        display.setRotation(Surface.ROTATION_90);
        // This comes right after the last turn, so it is dropped and lastRotation stays at 270.
        listener.onOrientationChanged(90);
        assertEquals(Surface.ROTATION_270, helper.lastRotation);
        // Moving the last turn's time back by 500 ms makes the gap reach half a second, so the
        // same call is now taken and the margin moves to the left.
        helper.lastRotationTime -= 500;
        listener.onOrientationChanged(90);
        assertEquals(40, anchor().getLeftMargin());
        assertEquals(0, anchor().getRightMargin());
        // Stops the helper so its listener does not outlive the test.
        helper.stop();
    }

    @Test
    public void roundCornerSkinVariantFollowsTheScreensCornerRadius() {
        VivoCustomizeMgr vivo = start();
        // The expected names place the small/medium limit between 67 and 68; 80 gives large and 92
        // gives extra large. An unset radius of -1 gives small, and the suffix is added to the
        // skin's name "round".
        int[] radii = {-1, 67, 68, 80, 92};
        String[] names = {"round_small", "round_small", "round_medium", "round_large", "round_extra_large"};
        for (int i = 0; i < radii.length; i++) {
            FtDeviceInfo.roundRadius = radii[i];
            assertEquals(names[i], vivo.getSkinNameResolver().getSkinName(new RoundCornerSkin("round", "1")));
        }
    }

    @Test
    public void systemNightModeSwitchesBetweenTheDayAndNightSkins() {
        installSkin(DAY, "Day", 0, null);
        // Both skins must be installed for the switch to have somewhere to go. The brand, the
        // nightModeSupported flag, a night-mode value of 0, and the committed preferences (day
        // skin in setting 84, setting 651 on) are all in place before start().
        installSkin(NIGHT, "Night", 0, null);
        ShadowBuild.setBrand("vivo");
        VivoNightModeListener.nightModeSupported = true;
        Settings.System.putInt(resolver, VivoNightModeListener.NIGHT_MODE_SETTING, 0);
        RuntimeEnvironment.getApplication().getSharedPreferences(
                com.daltedex.smartinput5.engine.Settings.PREFERENCE_NAME, 0).edit()
                .putString(com.daltedex.smartinput5.engine.Settings.getKeyById(84), DAY)
                .putBoolean(com.daltedex.smartinput5.engine.Settings.getKeyById(651), true).commit();
        start();
        assertEquals(DAY, skins().getCurrentSkin().getPackageName());

        Settings.System.putInt(resolver, VivoNightModeListener.NIGHT_MODE_SETTING, 1);
        // The settings change is handled on the looper, so idle() runs it before the skin is
        // checked.
        ImeHost.idle();
        assertEquals(NIGHT, skins().getCurrentSkin().getPackageName());
        assertEquals(NIGHT, setting84());

        // Without the theme capability (setting 651) the skin stays.
        com.daltedex.smartinput5.engine.Settings.getInstance().setBoolSetting(651, false);
        Settings.System.putInt(resolver, VivoNightModeListener.NIGHT_MODE_SETTING, 0);
        ImeHost.idle();
        assertEquals(NIGHT, skins().getCurrentSkin().getPackageName());
    }

    @Test
    public void gameAndPictureInPictureModesInLandscape() {
        installSkin(DAY, "Day", 0, null);
        // Both game settings are on before start, yet in portrait the app's own built-in skin is
        // expected, not DAY.
        Settings.System.putInt(resolver, "game_do_not_disturb", 1);
        Settings.System.putInt(resolver, "is_game_mode", 1);
        String own = RuntimeEnvironment.getApplication().getPackageName();
        start();
        assertEquals(own, skins().getCurrentSkin().getPackageName());
        // Switching to landscape takes three steps here: the qualifiers, the configuration
        // callback, and a new startInput. After them the game provider's state is read again.
        RuntimeEnvironment.setQualifiers("+land");
        host.ims.onConfigurationChanged(host.ims.getResources().getConfiguration());
        host.startInput();
        GameKeyboardProvider game = AppEnvironment.getInstance().getGameKeyboardProvider();
        assertTrue(game.isSpecialMode());
        assertFalse(game.isFloatingMode());
        assertEquals(DAY, skins().getCurrentSkin().getPackageName());
        assertEquals("", setting84());
        // The game keyboard is centred: for example, a 470 px display and a 400 px keyboard give
        // 35 px on each side.
        int side = (ShadowDisplay.getDefaultDisplay().getWidth() - RuntimeEnvironment.getApplication()
                .getResources().getDimensionPixelSize(com.emoji.keyboard.touchpal.vivo.R.dimen.game_keyboard_width)) / 2;
        assertEquals(side, game.getKeyboardMargins()[0]);

        // The game ends: the skin before it comes back. A freeform window is the next special mode.
        Settings.System.putInt(resolver, "is_game_mode", 0);
        host.startInput();
        assertFalse(game.isSpecialMode());
        assertEquals(own, skins().getCurrentSkin().getPackageName());
        // init() reads the freeform setting again. In landscape this gives special mode without
        // multi-window mode.
        Settings.System.putInt(resolver, "smartmultiwindow_freeform", 1);
        game.init();
        assertTrue(game.isSpecialMode());
        assertFalse(game.isMultiWindowMode());

        // Back in portrait, freeform alone no longer gives special mode.
        RuntimeEnvironment.setQualifiers("port");
        game.init();
        assertFalse(game.isSpecialMode());
    }

    @Test
    public void dockedStackAndReflectionQueriesWithoutTheVendorFramework() {
        // Without the vendor framework the stack queries are expected to return null and 0.
        start();
        assertNull(DockedStackUtils.getFocusedStackRect());
        assertEquals(0, DockedStackUtils.getStackWidth());
        assertEquals(0, DockedStackUtils.getStackLeft());
        // The SDK's window manager answers 0 for the docked side, which counts as docked.
        assertEquals(0, DockedStackUtils.getDockedStackSide());
        assertTrue(DockedStackUtils.isDockedStackValid());

        // The navigation bar dimension is found among the platform's resources, so its id is not
        // 0. An unknown system property returns the default that was passed in, here 5.
        assertNull(ReflectionUnit.getFocusedStackBounds());
        assertTrue(ReflectionUnit.getDimenResId("navigation_bar_height") != 0);
        assertEquals(5, ReflectionUnit.getIntSystemProperty("ro.vendor.none", 5));
        assertFalse(ReflectionUnit.isBbkModelSupported());
    }
}
