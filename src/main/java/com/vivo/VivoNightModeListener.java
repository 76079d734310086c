/*
 * Keeps the keyboard skin in step with the system night-mode setting, switching between the day
 * and night vivo skin packages. As a ContentObserver it rewrites the stored skin setting when the
 * system value changes. As a skin-change listener it forwards events to its own handler as
 * MSG_APPLY_NIGHT, and MSG_SYNC_SETTINGS is posted after setting changes and after the window
 * hides. nightModeInternal, nightModeSupported and gameMode are static, so all instances and the
 * static helpers share them. The constructor starts NightModeRetryTask to register this instance
 * as a skin listener, and unregister() removes it.
 */
package com.vivo;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.SkinManager;

public class VivoNightModeListener extends ContentObserver implements SkinManager.SkinChangeListener {
    public static final String NIGHT_KEYBOARD_SKIN_PACKAGE = "com.daltedex.smartinputv5.skin.keyboard_vivo_night";
    /**
     * Compared by exact equality throughout, so a skin name must match these strings character for
     * character.
     */
    static final String KEYBOARD_SKIN_PACKAGE = "com.daltedex.smartinputv5.skin.keyboard_vivo";
    public static final String NIGHT_MODE_SETTING = "vivo_nightmode_used";

    static final int RETRY_DELAY_MS = 3000;
    static final int MAX_RETRY_COUNT = 2;
    static final int MSG_APPLY_NIGHT = 1;
    static final int MSG_SYNC_SETTINGS = 2;

    final String TAG = getClass().getSimpleName();
    Context context;
    /**
     * Shared with NightModeRetryTask, which increments it and reposts itself through handler.
     */
    int retryCount = 0;
    Handler handler;
    /**
     * Set from the system setting at construction and by syncSettingBeforeImeUp; matchesNightMode
     * compares skins against it.
     */
    static boolean nightModeInternal;
    /**
     * Starts true and turns false once isNightMode fails to read the setting; nothing here sets it
     * back to true.
     */
    public static boolean nightModeSupported = true;
    static boolean gameMode;

    public VivoNightModeListener(Context context, Handler handler) {
        super(handler);
        // Observer callbacks use the handler passed to super. Messages and retries go to this new
        // Handler, which is bound to the constructing thread's Looper and dispatches to
        // NightModeHandler.
        this.handler = new Handler(new NightModeHandler(this));
        this.context = context;
        nightModeInternal = isNightMode(this.context);
        // Posted rather than run inline, so the first registration attempt happens on a later pass
        // of the message loop.
        this.handler.post(new NightModeRetryTask(this));
    }

    public static void setGameMode(boolean isActivated) {
        LogUtils.d("VivoNightModeListener", "setGameMode " + isActivated);
        gameMode = isActivated;
    }

    /**
     * When AppEnvironment is not ready, it is initialized here and false is returned, so the retry
     * task tries again after RETRY_DELAY_MS. The listener is added only once an attempt finds
     * AppEnvironment initialized.
     */
    boolean registerSkinListener(SkinManager.SkinChangeListener listener) {
        boolean success = true;
        if (AppEnvironment.isInitialized()) {
            AppEnvironment.getInstance().getSkinManager().addListener(listener);
            return success;
        } else {
            AppEnvironment.initialize(this.context);
            return false;
        }
    }

    public void unregister() {
        // Clearing context makes later isNightMode(context) calls from onChange return false.
        context = null;
        if (AppEnvironment.isInitialized()) {
            AppEnvironment.getInstance().getSkinManager().removeListener(this);
        }
    }

    @Override
    public void onSkinChanged() {
        handler.obtainMessage(MSG_APPLY_NIGHT).sendToTarget();
    }

    /**
     * Returns true only for a vivo skin that does not match nightModeInternal, e.g. the day
     * package while night mode is on. An uninitialized AppEnvironment or a null name returns false
     * without touching the theme flag, which otherwise ends true only when the skin matches.
     */
    boolean shouldSkipSkinUpdate(String newSkinName) {
        if (!AppEnvironment.isInitialized() || newSkinName == null) {
            LogUtils.e(TAG, "[VivoNightMode] shouldSkipSetSkinUpdateStatus !FuncManager");
            return false;
        }

        LogUtils.d(TAG, "[VivoNightMode] shouldSkipSetSkinUpdateStatus newSkinName " + newSkinName + " mIsNightModeInternal " + nightModeInternal);
        boolean result = false;
        if (!isVivoSkin(newSkinName)) {
            setThemeCapability(false);
        } else if (matchesNightMode(newSkinName)) {
            setThemeCapability(true);
        } else {
            setThemeCapability(false);
            result = true;
        }

        return result;
    }

    private boolean matchesNightMode(String skinName) {
        return skinName != null && ((nightModeInternal && skinName.equals(NIGHT_KEYBOARD_SKIN_PACKAGE))
            || (!nightModeInternal && skinName.equals(KEYBOARD_SKIN_PACKAGE)));
    }

    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        super.onChange(selfChange, uri);
        // Setting 84 holds the skin name, which setSkin writes, and 651 is the theme flag set by
        // setThemeCapability.
        String curSettingSkin = Settings.getInstance().getStringSetting(84);
        boolean curNightMode = isNightMode(context);
        boolean curThemeEnableStatus = Settings.getInstance().getBoolSetting(651);
        LogUtils.d(TAG, "[VivoNightMode] observer_change curSettingSkin " + curSettingSkin + " curNightMode " + curNightMode + " THEME_ENABLE " + curThemeEnableStatus);

        // Only while the theme flag is on is the stored skin swapped to the variant matching the
        // new night-mode value. The live skin is not changed here, and MSG_SYNC_SETTINGS is posted
        // either way.
        if (curThemeEnableStatus) {
            if (curSettingSkin.equals(KEYBOARD_SKIN_PACKAGE) && curNightMode) {
                Settings.getInstance().setStringSetting(84, NIGHT_KEYBOARD_SKIN_PACKAGE);
                Settings.getInstance().writeBack();
            } else if (curSettingSkin.equals(NIGHT_KEYBOARD_SKIN_PACKAGE) && !curNightMode) {
                Settings.getInstance().setStringSetting(84, KEYBOARD_SKIN_PACKAGE);
                Settings.getInstance().writeBack();
            }
        }

        handler.obtainMessage(MSG_SYNC_SETTINGS).sendToTarget();
    }

    public void syncAfterWindowHidden() {
        LogUtils.i(TAG, "[VivoNightMode] Sync after window hidden");
        handler.obtainMessage(MSG_SYNC_SETTINGS).sendToTarget();
    }

    private void setThemeCapability(boolean isThemeEnabled) {
        if(Settings.isInitialized()) {
            Settings.getInstance().setBoolSetting(651, isThemeEnabled, true);
            LogUtils.i(TAG, "[VivoNightMode] enableThemeCapability " + isThemeEnabled);
        }
    }

    final void setSkin(SkinManager skinSwitcher, String skinName) {
        if (shouldSkipSkinUpdate(skinName)) {
            return;
        }

        // The keyboard is hidden before the setting is written and the skin is applied.
        if (Engine.isInitialized()) {
            Engine.getInstance().getIms().requestHideSelf(0);
        }

        if (Settings.isInitialized()) {
            LogUtils.i(TAG, "[VivoNightMode] setSkin() update setting Skin " + skinName);
            Settings.getInstance().setStringSetting(84, skinName);
            Settings.getInstance().writeBack();
        }

        skinSwitcher.setSkin(skinName, false, true, true);
    }

    private boolean isVivoSkin(String skinName) {
        return skinName != null && (skinName.equals(KEYBOARD_SKIN_PACKAGE) || skinName.equals(NIGHT_KEYBOARD_SKIN_PACKAGE));
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            LogUtils.e("VivoNightModeListener", "[VivoNightMode] isNightMode null context return false");
            return false;
        } else {
            boolean nightModeEnabled = false;
            int setting = -2;
            try {
                // Settings.System.getInt without a default throws SettingNotFoundException when
                // the key is absent. That lands in the catch, marks night mode unsupported and
                // leaves setting at -2.
                setting = android.provider.Settings.System.getInt(context.getContentResolver(), NIGHT_MODE_SETTING);
                LogUtils.d("VivoNightModeListener", "[VivoNightMode] isNightMode: " + setting);
            } catch (Throwable e) {
                LogUtils.d("VivoNightModeListener", "[VivoNightMode] setting night mode not exist ");
                nightModeSupported = false;
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            // Only the value 1 counts as on; 0, -2 or any other value gives false.
            if (setting == 1) {
                nightModeEnabled = true;
            }

            return nightModeEnabled;
        }
    }

    /**
     * Needs Settings initialized, since it calls getInstance directly. It does nothing unless the
     * theme flag is on and nightModeSupported is still true.
     */
    public static void syncSettingBeforeImeUp(Context context) {
        boolean curNightMode = isNightMode(context);
        boolean curThemeEnableStatus = Settings.getInstance().getBoolSetting(651);
        String curSettingSkin = Settings.getInstance().getStringSetting(84);
        String curSkin = "";
        // Without AppEnvironment, curSkin keeps its initial value, which matches neither package,
        // so only the stored setting is corrected.
        if (AppEnvironment.isInitialized()) {
            curSkin = AppEnvironment.getInstance().getSkinManager().getCurrentSkin().getPackageName();
        }

        LogUtils.d("VivoNightModeListener", "[VivoNightMode] updateSettingAndCurrentSkinBeforeIMEUp curThemeEnableStatus " + curThemeEnableStatus + " curNightMode " + curNightMode + " curSettingSkin " + curSettingSkin + " curSkin " + curSkin);
        if (curThemeEnableStatus && nightModeSupported) {
            // The stored setting and the live skin are checked separately, so either can be
            // corrected without the other.
            if (curNightMode) {
                if (curSettingSkin.equals(KEYBOARD_SKIN_PACKAGE)) {
                    Settings.getInstance().setStringSetting(84, NIGHT_KEYBOARD_SKIN_PACKAGE);
                    Settings.getInstance().writeBack();
                }
                if (curSkin.equals(KEYBOARD_SKIN_PACKAGE)) {
                    // Set before the switch, so matchesNightMode treats the night package as
                    // matching from then on; the day branch below does the same for the day
                    // package.
                    nightModeInternal = true;
                    AppEnvironment.getInstance().getSkinManager().setSkin(NIGHT_KEYBOARD_SKIN_PACKAGE, false, true);
                }
            } else {
                if (curSettingSkin.equals(NIGHT_KEYBOARD_SKIN_PACKAGE)) {
                    Settings.getInstance().setStringSetting(84, KEYBOARD_SKIN_PACKAGE);
                    Settings.getInstance().writeBack();
                }
                if (curSkin.equals(NIGHT_KEYBOARD_SKIN_PACKAGE)) {
                    nightModeInternal = false;
                    AppEnvironment.getInstance().getSkinManager().setSkin(KEYBOARD_SKIN_PACKAGE, false, true);
                }
            }
        }
    }
}
