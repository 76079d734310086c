/*
 * Exports a fixed map of constants to JavaScript as "TPublicConstants", so both sides share event
 * names, event subtypes, page ids, account permission levels and orientation values. It defines no
 * bridge methods. "__NativeEventSubType" and "UserPurchaseEvent" are the same literals
 * RCTNativeOrders uses when it emits purchase events. The orientation values come from Android's
 * Configuration.
 */
package com.daltedex.rnstore.nativemodule;

import android.content.res.Configuration;

import com.daltedex.rnstore.StoreConstants;
import com.daltedex.rnstore.StoreEntryActivity;
import com.daltedex.rnstore.userstate.UserStateManager;
import com.daltedex.smartinput5.TPApplication;
import com.daltedex.smartinput5.func.share.RateDialogHelper;
import com.daltedex.smartinput5.net.login.AccountPermission;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RCTPublicConstants extends ReactContextBaseJavaModule {

    public RCTPublicConstants(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TPublicConstants";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("EVENT_SUB_TYPE", "__NativeEventSubType");
        constants.put("UPDATE_USER_STATE_EVENT", "UpdateUserStateEvent");
        // User-state subtypes come from UserStateManager, so JavaScript matches the values that
        // manager uses.
        constants.put("USER_STATE_AUTH_TOKEN", UserStateManager.SUB_TYPE_AUTH_TOKEN);
        constants.put("USER_STATE_ACCOUNT_INFO", UserStateManager.SUB_TYPE_LOGIN);
        constants.put("NON_APK_DOWNLOAD_EVENT", "NonApkDownloadEvent");
        constants.put("EXTRA_ACTION_EVENT", "ExtraActionEvent");
        constants.put("ATTACHED_PACKAGE_CHANGED", UserStateManager.SUB_TYPE_DEFAULT);
        constants.put("USER_PURCHASE_EVENT", "UserPurchaseEvent");
        constants.put("STORE_LIFECYCLE_EVENT", "StoreLifecycleEvent");
        constants.put("STORE_LIFECYCLE_ON_NEW_INTENT", StoreEntryActivity.SUBTYPE_NEW_INTENT);
        constants.put("DEVICE_CONFIGURATION_EVENT", "DeviceConfigurationEvent");
        constants.put("STORE_PAGE_URI_PREFIX", "https://www.keyboard-store.example/store");
        // Page ids run from 100 (home) to 108, each a different number.
        constants.put("PAGE_TRENDS", 104);
        constants.put("PAGE_CELLS", 105);
        constants.put("PAGE_DEALS", 106);
        constants.put("PAGE_FONTS", 103);
        constants.put("PAGE_HOME", 100);
        constants.put("PAGE_EMOJIS", 102);
        constants.put("PAGE_STICKERS", 107);
        constants.put("PAGE_BOOMTEXT", 108);
        constants.put("PAGE_THEMES", 101);
        constants.put("ACCOUNT_PERMISSION_GUEST", AccountPermission.GUEST);
        constants.put("ACCOUNT_PERMISSION_NORMAL", AccountPermission.NORMAL);
        constants.put("ACCOUNT_PERMISSION_VIP", AccountPermission.VIP);
        constants.put("ORIENTATION_UNDEFINED", Configuration.ORIENTATION_UNDEFINED);
        constants.put("ORIENTATION_PORTRAIT", Configuration.ORIENTATION_PORTRAIT);
        constants.put("ORIENTATION_LANDSCAPE", Configuration.ORIENTATION_LANDSCAPE);

        // putAll runs after the entries above, so a StoreConstants key with the same name
        // overwrites them. The rate-dialog conditions are computed from the application context
        // each time getConstants runs.
        constants.putAll(StoreConstants.getConstants());
        //not show rate dialog conditions
        constants.put("NOT_SHOW_RATE_DIALOG_CONDITIONS", RateDialogHelper.getNotShowConditions(TPApplication.getAppContext()));

        return constants;
    }
}
