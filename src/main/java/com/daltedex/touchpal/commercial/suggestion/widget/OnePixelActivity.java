/*
 * Activity that, once created, reads a search and a silent flag from its intent and opens the
 * engine picker with the configured engines, leaving the outcome to SelectEngineListener. start is
 * the entry point that packs both extras.
 */
package com.daltedex.touchpal.commercial.suggestion.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.touchpal.commercial.suggestion.config.GosConfigManager;

/**
 * A see-through activity that shows the search-engine picker over the app in use, for the search
 * given as its launch info. Silent: the choice is kept, and nothing is launched or counted.
 */
public class OnePixelActivity extends Activity {
    public static final String EXTRA_LAUNCH_INFO = "launch_info";
    public static final String EXTRA_SILENT = "silent";

    String launchInfo;
    boolean silent;

    public static void start(Context context, String launchInfo, boolean silent) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service, start
        // this one; Android refuses such a start without it.
        context.startActivity(new Intent(context, OnePixelActivity.class)
                .putExtra(EXTRA_LAUNCH_INFO, launchInfo)
                .putExtra(EXTRA_SILENT, silent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchInfo = getIntent().getStringExtra(EXTRA_LAUNCH_INFO);
        // A missing extra leaves launchInfo null and silent false.
        silent = getIntent().getBooleanExtra(EXTRA_SILENT, false);
        SelectEngineDialog.create(this)
                .setEngines(GosConfigManager.getInstance().getEngineItems())
                .setListener(new SelectEngineListener(this))
                .show();
    }
}
