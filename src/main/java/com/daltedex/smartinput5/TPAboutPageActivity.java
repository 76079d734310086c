package com.daltedex.smartinput5;

import android.content.Context;

import com.daltedex.smartinput5.net.NetworkUtils;
import com.emoji.keyboard.touchpal.vivo.R;

/** The about page's links. */
public class TPAboutPageActivity {

    /** The privacy policy on the region's policy server, whose host the configuration gives. */
    public static String getPrivacyPolicyUrl(Context context) {
        String host = NetworkUtils.getGdprPolicyHost(context, NetworkUtils.getIdentifyRegion(context, true));
        return "https" + "://" + host + context.getString(R.string.privacy_policy_path);
    }
}
