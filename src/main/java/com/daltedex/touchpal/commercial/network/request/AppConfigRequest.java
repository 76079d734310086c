/*
 * Base request body. The constructor copies the app and device description out of the installed
 * settings once, and subclasses add their own field.
 */
package com.daltedex.touchpal.commercial.network.request;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.core.Settings;
import com.daltedex.touchpal.commercial.utils.DeviceInfo;

/**
 * Describes this app and device to the config servers, from the installed settings at the time
 * the request is made.
 */
public class AppConfigRequest {
    public final String appVersion;
    public final int versionCode;
    public final String channel;
    public final String platform;
    public final String region;
    public final String locale;
    public final String brand;
    public final String model;
    public final String deviceId;
    public final String userId;
    public final String experimentMark;

    public AppConfigRequest() {
        // Read at construction, so a request built before the host installs its settings carries
        // whatever the installed settings answer at that moment.
        Settings settings = CommercialManager.getInstance().getSettings();
        appVersion = settings.getAppVersion();
        versionCode = settings.getVersionCode();
        channel = settings.getChannel();
        platform = settings.getPlatform();
        region = settings.getRegion();
        locale = settings.getLocale();
        brand = settings.getBrand();
        model = settings.getModel();
        deviceId = settings.getDeviceId();
        userId = settings.getUserId();
        // The only field not taken from the settings.
        experimentMark = DeviceInfo.getExperimentMark();
    }
}
