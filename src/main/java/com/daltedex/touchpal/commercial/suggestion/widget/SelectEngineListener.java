/*
 * Handles the three outcomes of SelectEngineDialog for a OnePixelActivity. Each outcome finishes
 * the activity and records an engine-selection event through UsageTracker, with "0" for the cancel
 * button, "1" for confirm and "2" for any other cancel. Both cancel paths also store the cancel
 * time and bump a cancel counter in the panel, and confirm stores the chosen engine id and a
 * no-engine flag. Unless activity.silent is set, a follow-up step runs 500 ms later on a new
 * Handler to launch with or without an engine and refresh settings.
 */
package com.daltedex.touchpal.commercial.suggestion.widget;

import android.os.Handler;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.response.GosConfigResponse;
import com.daltedex.touchpal.commercial.suggestion.config.GosLauncher;
import com.daltedex.touchpal.commercial.usage.UsageTracker;

class SelectEngineListener implements SelectEngineDialog.SelectListener {
    final OnePixelActivity activity;

    SelectEngineListener(OnePixelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SelectEngineDialog dialog) {
        // A cancel that arrives while the activity is already finishing records nothing and
        // schedules nothing.
        if (activity.isFinishing()) {
            return;
        }

        activity.finish();
        recordCancel();
        UsageTracker.getInstance().recordEngineSelection(activity.launchInfo, "", "", "2");
    }

    @Override
    public void onCancelClicked(SelectEngineDialog dialog) {
        // Needed because the dialog's cancel button leaves dismissing to the listener; unlike
        // onCancel this path has no isFinishing check.
        dialog.dismiss();
        activity.finish();
        recordCancel();
        UsageTracker.getInstance().recordEngineSelection(activity.launchInfo, "", "", "0");
    }

    private void recordCancel() {
        if (activity.silent) {
            return;
        }

        // Stores the cancel time and increments the stored count, so the first cancel turns 0 into
        // 1.
        CommercialManager.getInstance().getPanel().putLong("gos_cancel_time", System.currentTimeMillis());
        int freq = CommercialManager.getInstance().getPanel().getInt("gos_cancel_freq", 0);
        CommercialManager.getInstance().getPanel().putInt("gos_cancel_freq", ++freq);

        // new Handler() binds to the calling thread's looper, which exists here because dialog
        // callbacks run on the UI thread.
        new Handler().postDelayed(() -> {
            CommercialManager.getInstance().getSettings().launchWithoutEngine(activity.launchInfo);
            CommercialManager.getInstance().getSettings().refresh();
            UsageTracker.getInstance().recordGosResult(activity.launchInfo, "2", "", "", "");
        }, 500);
    }

    @Override
    public void onConfirm(SelectEngineDialog dialog, GosConfigResponse.EngineConfig engine) {
        dialog.dismiss();
        activity.finish();

        // A null engine (empty list or no valid selection) becomes a blank config, so it flows
        // through the same path as an engine with an empty eid.
        if (engine == null) {
            engine = new GosConfigResponse.EngineConfig();
            engine.eid = "";
            engine.link = "";
            engine.code = "";
            engine.name = "";
        }

        final String engineId = engine.eid;
        CommercialManager.getInstance().getPanel().putString("gos_engine_eid", engineId);
        // An empty eid sets gos_no_engine to true; any other eid clears it, so the flag always
        // matches the stored eid.
        if (engineId.equals("")) {
            CommercialManager.getInstance().getPanel().putBoolean("gos_no_engine", true);
        } else {
            CommercialManager.getInstance().getPanel().putBoolean("gos_no_engine", false);
        }

        UsageTracker.getInstance().recordEngineSelection(activity.launchInfo, engine.code, engine.name, "1");

        // Silent mode still persists and records the choice but skips the launch.
        if (activity.silent) {
            return;
        }

        new Handler().postDelayed(() -> {
            // Reuses the empty-eid test: no engine launches without one and records result "1";
            // otherwise GosLauncher launches with the stored choice.
            if (engineId.equals("")) {
                CommercialManager.getInstance().getSettings().launchWithoutEngine(activity.launchInfo);
                UsageTracker.getInstance().recordGosResult(activity.launchInfo, "1", "", "", "");
            } else {
                GosLauncher.getInstance().launchWithEngine(activity.launchInfo);
            }
            CommercialManager.getInstance().getSettings().refresh();
        }, 500);
    }

}
