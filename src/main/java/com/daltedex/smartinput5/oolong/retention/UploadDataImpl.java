/*
 * Supplies the uploader with app metadata: channel, version, app id, identifier, install state and
 * product type. These come from resources, engine settings, network utilities and the package
 * manager. Every getter reads its source again on each call, except isNewInstall, which keeps the
 * install times once it has read them.
 */
package com.daltedex.smartinput5.oolong.retention;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daltedex.smartinput5.ProductFlavor;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.net.NetworkUtils;
import com.daltedex.tark.uploaddata.UploadDataProvider;
import com.emoji.keyboard.touchpal.vivo.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class UploadDataImpl implements UploadDataProvider {

    Context context;

    long firstInstallTime = 0;

    long lastUpdateTime = 0;

    public UploadDataImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getChannelCode() {
        return this.context.getResources().getString(R.string.ime_channel_code);
    }

    @Override
    public String getCurrentChannelCode() {
        // Before settings are initialized, this falls back to the resource channel code, so a
        // value is available early in startup.
        return Settings.isInitialized() ? Settings.getInstance().getStringSetting(317) : getChannelCode();
    }

    @Override
    public String getVersionCode() {
        return String.valueOf(this.context.getResources().getInteger(R.integer.ime_version_code));
    }

    @Override
    public String getVersionId() {
        return String.valueOf(1070);
    }

    @Override
    public String getAppId() {
        return this.context.getResources().getString(R.string.app_id_ime_international);
    }

    @Override
    public String getVersionName() {
        return this.context.getResources().getString(R.string.optpage_version_summary);
    }

    @Override
    public String getIdentifier() {
        return NetworkUtils.getIdentifier(this.context);
    }

    @Override
    public boolean isNewInstall() {
        // Zero means "not read yet". The lookup runs again on each call until both times are
        // nonzero.
        if (this.firstInstallTime == 0 || this.lastUpdateTime == 0) {
            try {
                PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                firstInstallTime = info.firstInstallTime;
                lastUpdateTime = info.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                // On failure both times keep their earlier values. If they were still zero, the
                // method returns true, because 0 equals 0.
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Equal times mean the package has not been updated since install. Any update makes
        // lastUpdateTime differ, and the result becomes false.
        return this.firstInstallTime == this.lastUpdateTime;
    }

    @Override
    public String getProductType() {
        return ProductFlavor.isKeyboard ? "KEYBOARD" : "LAUNCHER";
    }
}
