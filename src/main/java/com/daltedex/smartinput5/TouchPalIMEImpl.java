/*
 * Lives inside the input method service mIms and takes over its callbacks. init sets up the
 * singletons. onStartInputView attaches the engine's window view and readies the widgets, device
 * adaptation and layout for each editor. The show, hide, insets and destroy callbacks keep
 * CommercialManager, the vendor margins and ProcessMonitor in step. mCommercialHost,
 * mSkinBeforeGame and mNightModeListener carry state between callbacks, and every callback that
 * uses mCommercialHost needs init to have run first.
 */
package com.daltedex.smartinput5;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.daltedex.smartinput5.directboot.TouchPalIMEBootImpl;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.WindowLayoutConfig;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.adsplugin.AdsPluginUpdater;
import com.daltedex.smartinput5.func.adsplugin.typingspeed.TypingSpeedManager;
import com.daltedex.smartinput5.func.CommercialSettings;
import com.daltedex.smartinput5.func.CommercialViewHost;
import com.daltedex.smartinput5.func.DeviceHardwareInfo;
import com.daltedex.smartinput5.func.FeatureType;
import com.daltedex.smartinput5.func.KeyboardLanguageConfig;
import com.daltedex.smartinput5.monitor.ProcessMonitor;
import com.daltedex.smartinput5.net.PaopaoUpdateChecker;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.smartinput5.ui.control.GameKeyboardProvider;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartlang.LanguageManager;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.core.noop.NoopHost;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.emoji.keyboard.touchpal.vivo.R;
import com.vivo.VivoCustomizeMgr;
import com.vivo.VivoNightModeListener;

/**
 * The listener once the user's storage is unlocked: it brings up the app environment, the settings
 * and the engine, judges the feature level, indexes the contact names when it may read them, runs
 * the periodic tasks, asks in the background for a newer version, starts the automatic language
 * switch, and shows the engine's window layout as the input view. It tells the process monitor when
 * the keyboard shows and hides.
 */
public class TouchPalIMEImpl extends TouchPalIMEBootImpl {
    /**
     * Made in init and set as CommercialManager's host; onDestroy destroys it and swaps in a
     * NoopHost.
     */
    private CommercialViewHost mCommercialHost;

    public TouchPalIMEImpl(TouchPalIME ims) {
        super(ims);
    }

    @Override
    public void init() {
        // This runs first, because the lines after it call AppEnvironment.getInstance().
        AppEnvironment.initialize(mIms);
        // CommercialManager gets its settings and panel here, but its host only after
        // Engine.initialize, once mCommercialHost exists.
        CommercialManager.getInstance().setSettings(new CommercialSettings(mIms));
        CommercialManager.getInstance().setPanel(Preferences.getInstance());
        Engine.initialize(mIms, this);
        mCommercialHost = new CommercialViewHost(mIms);
        CommercialManager.getInstance().setHost(mCommercialHost);
        FeatureType.getFeatureType(mIms, mIms.getResources().getInteger(R.integer.feature_type),
                new DeviceHardwareInfo(mIms));
        // Checked once per init: a permission granted later is not picked up until the next init.
        if (ContextCompat.checkSelfPermission(mIms, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            AppEnvironment.getInstance().getContactNameManager().indexContactNames(null);
        }
        AppEnvironment.getInstance().getPeriodicTaskScheduler().start();
        new PaopaoUpdateChecker(mIms).checkForUpdate();
        initLanguageSwitch();
    }

    /** The keyboard's language follows the system's (smartlang), after a version update's handling. */
    private void initLanguageSwitch() {
        KeyboardLanguageConfig languages = new KeyboardLanguageConfig(mIms);
        // The one config object serves as both of init's last two arguments.
        LanguageManager.getInstance().init(mIms, languages, languages);
        // Only after a version update does the manager adjust and save its state; refresh runs
        // every time, after that.
        if (languages.isVersionUpdated()) {
            LanguageManager.getInstance().onVersionUpdate();
            LanguageManager.getInstance().saveState();
        }
        LanguageManager.getInstance().refresh();
    }

    private WindowLayoutManager getWindowLayoutManager() {
        return Engine.getInstance().getWindowLayoutManager();
    }

    /**
     * Reads the service's current configuration on each call, so it follows rotation without a
     * listener.
     */
    public boolean isLandscape() {
        return mIms.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public View getInputView() {
        return getWindowLayoutManager().getWindowView();
    }

    /** With a hardware keyboard no input view starts, so the top bar goes to the service here. */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        // Only in hard-key mode; otherwise onStartInputView shows the top bar.
        if (Engine.getInstance().isHardKeyMode()) {
            Engine.getInstance().getWidgetManager().showTopBar();
        }
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // The framework asks for the input view once per window: after the switch from the
        // direct-boot listener, the window still shows that one.
        if (getWindowLayoutManager().getWindowLayoutView().getParent() == null) {
            mIms.setInputView(getInputView());
        }
        Engine.getInstance().getWidgetManager().showTopBar();
        Engine.getInstance().getWidgetManager().updateUrlNavigator(attribute);
        // adaptToDevice comes before updateLayout, so the layout is computed with the game mode,
        // skin and margins it has just set.
        adaptToDevice();
        getWindowLayoutManager().updateLayout();
        // Set after the layout update, from whichever config is current at that point.
        WindowLayoutConfig.getCurrentWindowLayoutConfig().setInputMethodWindowBg(mIms);
        AdsPluginUpdater.getInstance(mIms).onOpenKeyboard();
        TypingSpeedManager.getInstance(mIms).refresh(false);
        // The current text is sent once per editor start; onUpdateSelection sends it again on each
        // change.
        emitText();
    }

    /** Keys the keyboard's panels take go no further. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The URL navigator sees the key first; only keys it refuses reach the service's default
        // handling.
        return Engine.getInstance().getWidgetManager().onUrlNavigatorKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    /** The commercial part's suggestions follow the editor's text. */
    private void emitText() {
        // The text is read back through the settings object that CommercialManager holds.
        CommercialManager.getInstance().emitText(CommercialManager.getInstance().getSettings().getCurrentText());
    }

    /** The editor leaves: the suggestion session ends, and the omnibox and search panel close. */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        CommercialManager.getInstance().flushSuggestion();
        mCommercialHost.dismiss();
    }

    /** The commercial part follows the selection (a moving caret alone it ignores) and the text. */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        // The text is sent again after every selection update, whatever the manager makes of that
        // update.
        CommercialManager.getInstance().onSelectionChanged(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        emitText();
    }

    /**
     * The first window shown on a day starts that day for the commercial part. While the keyboard
     * shows, a landscape rotation keeps it clear of the notch, and its process is in the foreground.
     */
    @Override
    public void onWindowShown() {
        super.onWindowShown();
        CommercialManager.getInstance().checkDailyWindow();
        // Margin tracking starts here and stops in onWindowHidden and in releaseDeviceAdaptation.
        AppEnvironment.getInstance().getVivoCustomizeMgr().keyboardMargin.start();
        ProcessMonitor.getInstance().notifyProcessForeground();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The vendor state is refreshed before the display helper hears of the new configuration
        // for the default display; margins and then layout are redone in the same order as when
        // the keyboard starts.
        VivoCustomizeMgr vivo = AppEnvironment.getInstance().getVivoCustomizeMgr();
        vivo.refresh();
        Display display = ((WindowManager) mIms.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        vivo.getDisplayHelper().onDisplayChanged(display.getDisplayId(), newConfig);
        applyDeviceMargins(vivo);
        getWindowLayoutManager().updateLayout();
        LanguageManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets insets) {
        // Both write into the same insets object, and the commercial host writes second.
        getWindowLayoutManager().computeInsets(insets);
        mCommercialHost.computeInsets(insets);
    }

    @Override
    public void onDestroy() {
        AppEnvironment.getInstance().getPeriodicTaskScheduler().stop();
        mCommercialHost.destroy();
        // After destroy, calls to CommercialManager reach a NoopHost rather than the destroyed
        // host.
        CommercialManager.getInstance().setHost(new NoopHost());
        releaseDeviceAdaptation();
        Engine.getInstance().release();
    }

    // Device adaptation (com.vivo): the vendor's keyboard margins, the game keyboard, the night skin.
    private View mExtractView;
    /**
     * The skin in use before the game keyboard's special skin; it is non-null from entering
     * special mode until that skin is restored.
     */
    private String mSkinBeforeGame;
    /**
     * Registered at most once, the first time a night-mode skin is current; it becomes null again
     * after release.
     */
    private VivoNightModeListener mNightModeListener;

    /** Keeps the extract view the service makes for the fullscreen editor. */
    @Override
    public View getExtractView() {
        // Keeps the latest extract view; getExtractViewContainer returns null until the service
        // has asked for one.
        mExtractView = super.getExtractView();
        return mExtractView;
    }

    /** The fullscreen editor's extract view, a LinearLayout in the service's extract frame. */
    public View getExtractViewContainer() {
        return mExtractView;
    }

    /**
     * Before the keyboard shows: the game keyboard's mode and skin, the day or night vendor skin,
     * then the vendor's margins for the docked keyboard and the window's home indicator.
     */
    private void adaptToDevice() {
        AppEnvironment env = AppEnvironment.getInstance();
        VivoCustomizeMgr vivo = env.getVivoCustomizeMgr();
        // The current skin's package, read before any game-mode swap.
        String skin = env.getSkinManager().getCurrentSkin().getPackageName();
        GameKeyboardProvider game = env.getGameKeyboardProvider();
        game.init();
        VivoNightModeListener.setGameMode(game.isSpecialMode());
        if (game.isSpecialMode()) {
            // Entering game mode with skin A stores A and applies the special skin. Later starts
            // still in game mode find the special skin current, and this guard keeps A from being
            // replaced by it. Leaving game mode restores A and clears the field.
            if (mSkinBeforeGame == null) {
                mSkinBeforeGame = skin;
                game.applySpecialSkin(skin);
            }
            game.updateMargins();
        } else if (mSkinBeforeGame != null) {
            game.restoreSkin(mSkinBeforeGame);
            mSkinBeforeGame = null;
        }
        // Registered once, for the Settings.System night-mode key without descendants, and only if
        // a skin that supports night mode is current at that time.
        if (mNightModeListener == null && VivoCustomizeMgr.isNightModeSupported(skin)) {
            mNightModeListener = new VivoNightModeListener(mIms, null);
            mIms.getContentResolver().registerContentObserver(android.provider.Settings.System
                    .getUriFor(VivoNightModeListener.NIGHT_MODE_SETTING), false, mNightModeListener);
        }
        // Once registered, it syncs before every show, whatever the current skin is.
        if (mNightModeListener != null) {
            VivoNightModeListener.syncSettingBeforeImeUp(mIms);
        }
        applyDeviceMargins(vivo);
        // Applied to the Window of the service's dialog.
        vivo.applyToWindow(mIms.getWindow().getWindow());
    }

    /**
     * A docked keyboard keeps the vendor's margins for the screen's edges, notch and bars; where
     * the vendor gives none, the margins the user set stay.
     */
    private void applyDeviceMargins(VivoCustomizeMgr vivo) {
        // Indexes 0, 2 and 3 are used as left, right and bottom.
        int[] margins = vivo.keyboardMargin.computeMargins(mIms);
        KeyboardPositionManager anchor = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
        // Only a docked keyboard, and only when one of those three is nonzero: {0, _, 0, 0} leaves
        // the user's margins alone, while {24, _, 0, 48} sets left 24, right 0 and bottom 48, so a
        // zero side is written too.
        if (anchor.isDocked() && (margins[0] != 0 || margins[2] != 0 || margins[3] != 0)) {
            anchor.setMarginValue("left", margins[0]);
            anchor.setMarginValue("right", margins[2]);
            anchor.setMarginValue("bottom", margins[3]);
            anchor.relayout();
        }
    }

    /**
     * Hidden, the keyboard also reports its process's usage; once recorded, the report is saved
     * with the usage collected so far.
     */
    @Override
    public void onWindowHidden() {
        // Mirrors onWindowShown: margin tracking stops and the process is reported as in the
        // background.
        AppEnvironment.getInstance().getVivoCustomizeMgr().keyboardMargin.stop();
        if (mNightModeListener != null) {
            mNightModeListener.syncAfterWindowHidden();
        }
        ProcessMonitor.getInstance().notifyProcessBackground();
        ProcessMonitor.getInstance().requestRefresh();
    }

    /**
     * Called from onDestroy; nulling the listener makes a second run skip the unregistering.
     */
    private void releaseDeviceAdaptation() {
        VivoCustomizeMgr vivo = AppEnvironment.getInstance().getVivoCustomizeMgr();
        vivo.keyboardMargin.stop();
        vivo.getDisplayHelper().release();
        if (mNightModeListener != null) {
            mNightModeListener.unregister();
            // Both the listener's own unregister and the resolver's are called, matching the
            // registration in adaptToDevice.
            mIms.getContentResolver().unregisterContentObserver(mNightModeListener);
            mNightModeListener = null;
        }
    }
}
