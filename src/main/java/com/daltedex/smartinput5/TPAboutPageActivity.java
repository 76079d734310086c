package com.daltedex.smartinput5;

import android.content.Context;

import com.emoji.keyboard.touchpal.vivo.R;

/** The about page's links. */
public class TPAboutPageActivity {

    public static String getPrivacyPolicyUrl(Context context) {
        return context.getString(R.string.privacy_policy_path);
    }
}
