/*
 * Usage report: the shared app and device fields plus the caller's event map, stored as given.
 */
package com.daltedex.touchpal.commercial.network.request;

import java.util.Map;

/**
 * One usage event: its fields, with the app and device description.
 */
public class UsageRequest extends AppConfigRequest {
    public final Map<String, Object> params;

    public UsageRequest(Map<String, Object> params) {
        super();
        this.params = params;
    }
}
