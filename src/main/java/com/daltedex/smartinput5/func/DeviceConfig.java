/*
 * Answers come from the package manager's system features, except the camera issue, which is fixed
 * at false.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.pm.PackageManager;

/** What the device's hardware allows the keyboard's features. */
public class DeviceConfig {
    private final Context mContext;

    public DeviceConfig(Context context) {
        mContext = context;
    }

    public boolean isCameraSupported() {
        // Only a front camera counts, so a device with just a back camera gives false.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /** A front camera that the screen covers, as on pop-up-camera devices: none is known here. */
    public boolean hasCameraIssue() {
        return false;
    }
}
