/*
 * Keeps a three-state lifecycle for a local bundle, stored as an enum ordinal in the
 * LocalBundleState setting. Each dispatch method reads the current state from settings and hands
 * the event (fresh, update, deploy or reset) to that state's constant. The constant may write a
 * new ordinal back, and events a state does not handle are ignored. Nothing is cached in memory,
 * so every dispatch sees the last value any caller wrote.
 */
package com.daltedex.rnstore;

import android.content.Context;

import com.daltedex.smartinput5.func.SettingItems;
import com.daltedex.tark.settings.SettingsHelper;

public class LocalBundleStateProcessor {

    /**
     * Returns the stored state and repairs values outside the enum's range. For example, a stored
     * 5 fails the check against 3 constants, so INVALIDATE (ordinal 0) is written back and
     * returned.
     */
    public static STATE getState(Context context) {
        int iState = SettingsHelper.getInt(context, SettingItems.LocalBundleState);
        if (iState < 0 || iState >= LocalBundleStateProcessor.STATE.values().length) {
            iState = LocalBundleStateProcessor.STATE.INVALIDATE.ordinal();
            SettingsHelper.setInt(context, SettingItems.LocalBundleState, LocalBundleStateProcessor.STATE.INVALIDATE.ordinal());
        }
        return LocalBundleStateProcessor.STATE.values()[iState];
    }

    /**
     * The state is read again on every call, so successive dispatches chain as transitions: fresh
     * then deploy moves INVALIDATE to PRE_WORKING and then to WORKING.
     */
    public static void dispatchReset(Context context) {
        getState(context).processReset(context);
    }

    public static void dispatchFresh(Context context) {
        getState(context).processFresh(context);
    }

    public static void dispatchUpdate(Context context) {
        getState(context).processUpdate(context);
    }

    public static void dispatchDeploy(Context context) {
        getState(context).processDeploy(context);
    }

    /**
     * The constants are persisted by ordinal, so their order is part of the stored format, and
     * reordering them would reinterpret saved values.
     */
    public enum STATE {
        INVALIDATE {
            @Override
            public void processFresh(Context context) {
                SettingsHelper.setInt(context, SettingItems.LocalBundleState, PRE_WORKING.ordinal());
            }

            @Override
            public void processUpdate(Context context) {
                SettingsHelper.setInt(context, SettingItems.LocalBundleState, PRE_WORKING.ordinal());
            }

            @Override
            public void processDeploy(Context context) {
            }

            @Override
            public void processReset(Context context) {
            }
        },
        PRE_WORKING {
            @Override
            public void processFresh(Context context) {
            }

            @Override
            public void processUpdate(Context context) {
            }

            @Override
            public void processDeploy(Context context) {
                SettingsHelper.setInt(context, SettingItems.LocalBundleState, WORKING.ordinal());
            }

            @Override
            public void processReset(Context context) {
                SettingsHelper.setInt(context, SettingItems.LocalBundleState, INVALIDATE.ordinal());
            }
        },
        WORKING {
            @Override
            public void processFresh(Context context) {
            }

            @Override
            public void processUpdate(Context context) {
                SettingsHelper.setInt(context, SettingItems.LocalBundleState, PRE_WORKING.ordinal());
            }

            @Override
            public void processDeploy(Context context) {
            }

            @Override
            public void processReset(Context context) {
                SettingsHelper.setInt(context, SettingItems.LocalBundleState, INVALIDATE.ordinal());
            }
        };

        public abstract void processFresh(Context context);

        public abstract void processUpdate(Context context);

        public abstract void processDeploy(Context context);

        public abstract void processReset(Context context);

    }
}
