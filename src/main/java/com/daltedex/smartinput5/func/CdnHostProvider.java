/*
 * One shared instance reads the CDN host from the configuration each time it is asked, so a
 * changed configuration shows on the very next call.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;

/**
 * The CDN host the configuration names over the region's default; "" when it names none.
 */
public class CdnHostProvider {
    private static final CdnHostProvider sInstance = new CdnHostProvider();

    public static CdnHostProvider getInstance() {
        return sInstance;
    }

    public String getCdnHost(Context context) {
        return ConfigurationManager.getInstance(context).getValue(ConfigurationType.CDN_HOST, "");
    }
}
