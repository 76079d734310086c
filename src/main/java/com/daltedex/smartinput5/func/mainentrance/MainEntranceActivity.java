/*
 * Inflates the main entrance layout and wires its two buttons: one opens the store through
 * StoreSourceTracker, and the other starts the settings activity.
 */
package com.daltedex.smartinput5.func.mainentrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltedex.rnstore.StoreSourceTracker;
import com.daltedex.smartinput5.TouchPalOption;
import com.daltedex.smartinput5.func.resource.ui.ResourceActivity;
import com.emoji.keyboard.touchpal.vivo.R;

/** The app's main entrance screen, in its plainest form: entries to the store and to the settings screen. */
public class MainEntranceActivity extends ResourceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and the view lookups below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_entrance);
        findViewById(R.id.main_entrance_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels and the false flag are passed to openStore as they stand.
                StoreSourceTracker.openStore(MainEntranceActivity.this, "home", "source_click_icon", false);
            }
        });
        findViewById(R.id.main_entrance_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent started from an activity context, so no NEW_TASK flag is
                // needed.
                startActivity(new Intent(MainEntranceActivity.this, TouchPalOption.class));
            }
        });
    }
}
