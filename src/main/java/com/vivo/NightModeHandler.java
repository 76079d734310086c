/*
 * Handles night-mode messages on a Handler, reading and writing static state held in
 * VivoNightModeListener. MSG_APPLY_NIGHT passes the current skin package to the listener's
 * shouldSkipSkinUpdate unless game mode is on. MSG_SYNC_SETTINGS reads the system night mode and
 * records it in nightModeInternal. It then swaps between the regular and night keyboard skins when
 * the new mode and the current skin disagree. Returning false after handling lets the Handler's
 * own handleMessage run as well.
 */
package com.vivo;

import android.os.Handler;
import android.os.Message;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.SkinManager;

class NightModeHandler implements Handler.Callback {
    /**
     * Supplies the log tag, the context used to read the system night mode, and the setSkin and
     * shouldSkipSkinUpdate hooks.
     */
    final VivoNightModeListener manager;

    NightModeHandler(VivoNightModeListener manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Skin changed
            case VivoNightModeListener.MSG_APPLY_NIGHT: {
                // Falls back to an empty string when the environment is not initialized, so
                // shouldSkipSkinUpdate receives "" rather than a package name.
                String currentSkin = "";
                if (AppEnvironment.isInitialized()) {
                    currentSkin = AppEnvironment.getInstance().getSkinManager().getCurrentSkin()
                            .getPackageName();
                }
                LogUtils.d(manager.TAG, "[VivoNightMode] currentSkin " + currentSkin +
                        " mIsNightModeInternal " + VivoNightModeListener.nightModeInternal);
                // Game mode suppresses any skin update for this message.
                if (VivoNightModeListener.gameMode) {
                    LogUtils.d(manager.TAG, "[VivoNightMode] onSkinChanged "
                            + VivoNightModeListener.gameMode);
                    break;
                }
                manager.shouldSkipSkinUpdate(currentSkin);
                break;
            }

            // System night mode changed
            case VivoNightModeListener.MSG_SYNC_SETTINGS: {
                LogUtils.d(manager.TAG, "[VivoNightMode] onChange ");
                final boolean isNightMode = VivoNightModeListener.isNightMode(manager.context);
                // An unchanged value returns true, which stops further Handler processing, unlike
                // every other path here, which returns false.
                if (VivoNightModeListener.nightModeInternal == isNightMode) {
                    LogUtils.d(manager.TAG,
                            "[VivoNightMode] onChange skip mIsNightModeInternal == value " +
                            isNightMode);
                    return true;
                }

                // The new value is recorded before the remaining checks, so even when the swap is
                // abandoned (environment not ready, game mode, night skin missing, setting off), a
                // repeated identical notification is skipped later.
                VivoNightModeListener.nightModeInternal = isNightMode;
                if (!AppEnvironment.isInitialized() || VivoNightModeListener.gameMode) {
                    LogUtils.d(manager.TAG, "[VivoNightMode] !FuncManager or GameMode is "
                            + VivoNightModeListener.gameMode);
                    break;
                }
                final SkinManager skinManager = AppEnvironment.getInstance().getSkinManager();
                final String currentSkin = skinManager.getCurrentSkin().getPackageName();

                // Without the night skin installed there is nothing to switch to.
                if (skinManager.getSkin(VivoNightModeListener.NIGHT_KEYBOARD_SKIN_PACKAGE) == null) {
                    LogUtils.e(manager.TAG, "[VivoNightMode] VIVO_DARK_SKIN not exist");
                    break;
                }

                // When Settings is not initialized, this check is bypassed and the swap goes
                // ahead.
                if (Settings.isInitialized()
                        && !Settings.getInstance().getBoolSetting(651)) {
                    LogUtils.d(manager.TAG, "[VivoNightMode] not capable.");
                    break;
                }

                // Only the two known packages are swapped: night on with the regular skin moves to
                // the night skin, and night off with the night skin moves back; any other skin
                // stays.
                if (currentSkin.equals(VivoNightModeListener.KEYBOARD_SKIN_PACKAGE)
                        && VivoNightModeListener.nightModeInternal) {
                    manager.setSkin(skinManager, VivoNightModeListener.NIGHT_KEYBOARD_SKIN_PACKAGE);
                } else if (currentSkin.equals(VivoNightModeListener.NIGHT_KEYBOARD_SKIN_PACKAGE)
                        && !VivoNightModeListener.nightModeInternal) {
                    manager.setSkin(skinManager, VivoNightModeListener.KEYBOARD_SKIN_PACKAGE);
                }
                break;
            }

            default:
                break;
        }

        return false;
    }
}
