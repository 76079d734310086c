package com.daltedex.smartinput5;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.daltedex.smartinput5.directboot.TouchPalIMEBootImpl;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.WindowLayoutConfig;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.adsplugin.AdsPluginUpdater;
import com.daltedex.smartinput5.func.adsplugin.typingspeed.TypingSpeedManager;
import com.daltedex.smartinput5.func.CommercialSettings;
import com.daltedex.smartinput5.func.DeviceHardwareInfo;
import com.daltedex.smartinput5.func.FeatureType;
import com.daltedex.smartinput5.net.PaopaoUpdateChecker;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * The listener once the user's storage is unlocked: it brings up the app environment, the settings
 * and the engine, judges the feature level, indexes the contact names when it may read them, runs
 * the periodic tasks, asks in the background for a newer version, and shows the engine's window
 * layout as the input view.
 */
public class TouchPalIMEImpl extends TouchPalIMEBootImpl {

    public TouchPalIMEImpl(TouchPalIME ims) {
        super(ims);
    }

    @Override
    public void init() {
        AppEnvironment.initialize(mIms);
        CommercialManager.getInstance().setSettings(new CommercialSettings(mIms));
        CommercialManager.getInstance().setPanel(Preferences.getInstance());
        Engine.initialize(mIms, this);
        FeatureType.getFeatureType(mIms, mIms.getResources().getInteger(R.integer.feature_type),
                new DeviceHardwareInfo(mIms));
        if (ContextCompat.checkSelfPermission(mIms, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            AppEnvironment.getInstance().getContactNameManager().indexContactNames(null);
        }
        AppEnvironment.getInstance().getPeriodicTaskScheduler().start();
        new PaopaoUpdateChecker(mIms).checkForUpdate();
    }

    private WindowLayoutManager getWindowLayoutManager() {
        return Engine.getInstance().getWindowLayoutManager();
    }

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
        getWindowLayoutManager().updateLayout();
        WindowLayoutConfig.getCurrentWindowLayoutConfig().setInputMethodWindowBg(mIms);
        AdsPluginUpdater.getInstance(mIms).onOpenKeyboard();
        TypingSpeedManager.getInstance(mIms).refresh(false);
    }

    /** Keys the keyboard's panels take go no further. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return Engine.getInstance().getWidgetManager().onUrlNavigatorKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    /** The commercial part follows the selection; a moving caret alone it ignores. */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        CommercialManager.getInstance().onSelectionChanged(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
    }

    /** The first window shown on a day starts that day for the commercial part. */
    @Override
    public void onWindowShown() {
        super.onWindowShown();
        CommercialManager.getInstance().checkDailyWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        getWindowLayoutManager().updateLayout();
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets insets) {
        getWindowLayoutManager().computeInsets(insets);
    }

    @Override
    public void onDestroy() {
        AppEnvironment.getInstance().getPeriodicTaskScheduler().stop();
        Engine.getInstance().release();
        AppEnvironment.release();
    }
}
