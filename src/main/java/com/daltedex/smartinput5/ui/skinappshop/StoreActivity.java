/*
 * Shows a single text from resources as the whole screen; there is no list, network call or
 * action.
 */
package com.daltedex.smartinput5.ui.skinappshop;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.emoji.keyboard.touchpal.vivo.R;

/** The legacy store screen, opened where the React store can't start; its goods list is not in this build. */
public class StoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.store_legacy_unavailable);
        setContentView(text);
    }
}
