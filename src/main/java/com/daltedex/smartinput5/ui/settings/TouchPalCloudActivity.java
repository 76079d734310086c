/*
 * Builds the cloud screen in code each time the activity is created: a status line, a sync switch
 * that writes its setting at once, and a sign-out button that is shown only when signed in.
 * Signing out recreates the activity, so onCreate runs again and rebuilds the screen in its
 * signed-out form.
 */
package com.daltedex.smartinput5.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.TAccountManager;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * The cloud screen: who is signed in (string setting 274), the cloud sync switch (bool setting
 * 264), and signing out.
 */
public class TouchPalCloudActivity extends Activity {
    /** Set when the cloud sync tip opened the screen. */
    public static final String KEY_FROM_CLOUD_SYNC_TIP = "key_from_cloud_sync_tip_notification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any Settings or account call below.
        AppEnvironment.initialize(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView account = new TextView(this);
        account.setText(TAccountManager.getInstance().isLoggedIn()
                ? getString(R.string.cloud_signed_in, Settings.getInstance().getStringSetting(274))
                : getString(R.string.cloud_signed_out));
        layout.addView(account);
        Switch sync = new Switch(this);
        sync.setText(R.string.cloud_sync);
        // Disabled when signed out, so the switch still shows the stored value but can't be
        // changed.
        sync.setEnabled(TAccountManager.getInstance().isLoggedIn());
        sync.setChecked(Settings.getInstance().getBoolSetting(264));
        sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Written on every toggle, with no confirm step.
                Settings.getInstance().setBoolSetting(264, checked);
            }
        });
        layout.addView(sync);
        if (TAccountManager.getInstance().isLoggedIn()) {
            Button signOut = new Button(this);
            signOut.setText(R.string.cloud_sign_out);
            signOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TAccountManager.getInstance().logout();
                    // Rebuilds the whole view, because the status text, the switch state and
                    // whether the button exists are all decided in onCreate.
                    recreate();
                }
            });
            layout.addView(signOut);
        }
        setContentView(layout);
    }
}
