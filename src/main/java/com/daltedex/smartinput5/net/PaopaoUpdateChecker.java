/*
 * Runs a background version check and, when the server reports a newer version code, shows the
 * paopao manager's update data at most once per 30 days. checkForUpdate sends a VersionCheckCmd
 * whose callback calls handleUpdateResponse. That method first clears a one-time boolean setting
 * and may back-date the stored last-shown day. It then compares versions and either records today
 * and shows the data, or marks the command up to date.
 */
package com.daltedex.smartinput5.net;

import android.content.Context;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.paopao.PaopaoData;
import com.daltedex.smartinput5.net.cmd.VersionCheckCmd;

public class PaopaoUpdateChecker {
    private static final int NO_INTERVAL = 0;
    private static final int UPDATE_INTERVAL_DAYS = 30;
    private Context context;

    public PaopaoUpdateChecker(Context context) {
        this.context = context;
    }

    public void checkForUpdate() {
        VersionCheckCmd checkCmd = new VersionCheckCmd();
        checkCmd.appId = AppEnvironment.getInstance().getAppId();
        checkCmd.currentVersion = String.valueOf(AppEnvironment.getVersionCode(context));
        checkCmd.userTriggered = false;
        checkCmd.backgroundCheck = true;

        HttpRequestSender sender = new HttpRequestSender(checkCmd);
        sender.send(new PaopaoUpdateCallback(this));
    }

    /**
     * Runs only while boolean setting 202 is set, and clears it. With a positive configured
     * interval it back-dates the last-shown day: today 20000 and interval 7 store 19977. The
     * 30-day gap is then met from day 20007, seven days later rather than thirty.
     */
    private void resetFirstUpdateFlag(Context context) {
        if (Settings.getInstance().getBoolSetting(202)) {
            Settings.getInstance().setBoolSetting(202, false);

            if (getFirstVersionUpdateInterval(context) > 0) {
                int timeStamp = getTodayDays() + getFirstVersionUpdateInterval(context) - UPDATE_INTERVAL_DAYS;
                Settings.getInstance().setIntSetting(152, timeStamp);
            }
        }
    }

    private int getFirstVersionUpdateInterval(Context context) {
        return ConfigurationManager.getInstance(context).getValue(ConfigurationType.FIRST_VERSION_UPDATE_INTERVAL, Integer.valueOf(NO_INTERVAL));
    }

    /**
     * Returns whole days since the Unix epoch in UTC, the unit stored in setting 152.
     */
    private int getTodayDays() {
        return (int)(System.currentTimeMillis() / 1000 / 60 / 60 / 24);
    }

    /**
     * A non-numeric latestVersion throws in Integer.valueOf before anything else runs, so neither
     * the flag nor the stored day changes.
     */
    void handleUpdateResponse(VersionCheckCmd cmd) {
        try {
            int version = Integer.valueOf(cmd.latestVersion);
            resetFirstUpdateFlag(context);

            if (version > AppEnvironment.getVersionCode(context)) {
                int today = getTodayDays();
                if (today - Settings.getInstance().getIntSetting(152) >= UPDATE_INTERVAL_DAYS) {
                    Settings.getInstance().setIntSetting(152, today);

                    PaopaoData data = AppEnvironment.getInstance().getPaopaoManager().getDataSource().getUpdateData();
                    AppEnvironment.getInstance().getPaopaoManager().showPaopao(data);
                }
            } else {
                cmd.markUpToDate();
            }
        } catch (NumberFormatException e) {
        }
    }
}
