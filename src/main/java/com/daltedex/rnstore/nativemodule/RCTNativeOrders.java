/*
 * Exposes in-app billing to JavaScript as the module "TNativeOrders". When the configuration flag
 * allows, it sets up the billing manager, then forwards SKU queries, purchases and order syncs to
 * it. Results come back through stored promises and through "UserPurchaseEvent" emissions. One
 * inner handler receives the billing callbacks and holds the order id of the purchase in progress
 * until its finish event is sent. Activity results are passed to the billing manager, and a
 * successful login sets a bit in the same change-set bitmask that the setup and purchase-query
 * callbacks fill.
 */
package com.daltedex.rnstore.nativemodule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.rnstore.EventEmitter;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.StorageUtils;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.func.iab.IabCallbacks;
import com.daltedex.smartinput5.func.iab.IabManager;
import com.daltedex.smartinput5.func.iab.Purchase;
import com.daltedex.smartinput5.func.iab.SkuDetails;
import com.daltedex.smartinput5.ui.control.ToastHelper;
import com.emoji.keyboard.touchpal.vivo.R;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RCTNativeOrders extends ReactContextBaseJavaModule implements IabManager.LoginRequestHost, ActivityEventListener {

    private static final String TAG = "RCTNativeOrders";
    /**
     * Request code returned by getLoginRequestCode; onActivityResult compares incoming results
     * against it to spot a login result.
     */
    private static final int REQUEST_CODE_LOGIN = 0;

    /**
     * Bit flags that addChangeSet ORs into mChangeSet; the twelve values are different powers of
     * two, so they combine without clashing, e.g. CHANGE_IAB_SETUP (128) | CHANGE_LOGIN_SUCCESS
     * (2048) = 2176, even though CHANGE_IAB_SETUP is declared out of order.
     */
    public static final int CHANGE_MISSION = 1;
    public static final int CHANGE_LANGUAGE = 1 << 1;
    public static final int CHANGE_SKIN = 1 << 2;
    public static final int CHANGE_PAGE = 1 << 3;
    public static final int CHANGE_IAB_QUERY_PURCHASE = 1 << 4;
    public static final int CHANGE_IAB_QUERY_SKU = 1 << 5;
    public static final int CHANGE_IAB_PURCHASE = 1 << 6;
    public static final int CHANGE_CELL = 1 << 8;
    public static final int CHANGE_MORE = 1 << 9;
    public static final int CHANGE_REFRESH = 1 << 10;
    public static final int CHANGE_IAB_SETUP = 1 << 7;
    public static final int CHANGE_LOGIN_SUCCESS = 1 << 11;
    /**
     * In-app billing helper.
     */
    IabManager mIabHelper;

    /**
     * One instance serves as the registered listener in init and as the callback passed to each
     * query, so every billing result lands in this object.
     */
    private IabHandler mIabHandler = new IabHandler();

    /**
     * Turns billing callbacks back into module state: setup and purchase-query completions set
     * change bits, SKU-query and order-sync completions settle the stored promises, and purchase
     * completion emits a JavaScript event.
     */
    private class IabHandler implements IabCallbacks.SetupCallback, IabCallbacks.SkuQueryCallback,
            IabCallbacks.PurchaseQueryCallback, IabCallbacks.PurchaseCallback, IabCallbacks.OrderSyncCallback {

        /**
         * Set by onOrderCreated and cleared in onPurchaseFinished, so they describe only the
         * purchase currently in flight.
         */
        private String orderId;
        private String orderToken;

        @Override
        public void onUpdateFinished() {
            addChangeSet(CHANGE_IAB_SETUP);
            updateResult();
        }

        @Override
        public void onOrderCreated(String orderId, String orderToken) {
            this.orderId = orderId;
            this.orderToken = orderToken;
        }

        @Override
        public void onPurchaseFinished(int goodsId, String errorNo) {
            WritableMap event = Arguments.createMap();
            event.putInt("goodsId", goodsId);
            event.putString("status", errorNo);
            // Carries the id recorded by onOrderCreated; if no order was created first, this is
            // null.
            event.putString("currentOrderId", this.orderId);
            emitPurchaseEvent(PURCHASE_FINISH, event);
            // Clearing both fields here stops a later purchase from reporting this order's id.
            orderId = null;
            orderToken = null;
        }

        @Override
        public void onSkuQueryFinished(int errorCode) {
            // Only this one code rejects, with a named error; every other code resolves the
            // promise with the raw number, including the -1003 that querySkuDetails sends on bad
            // JSON.
            if (errorCode == -10006) {
                mQuerySkuDetailsPromise.reject("BILLING_RESPONSE_LOCAL_ERROR_SERVICE_NOT_SETUP");
            } else {
                mQuerySkuDetailsPromise.resolve(errorCode);
            }
        }

        @Override
        public void onServiceDisconnected() {

        }

        @Override
        public void onPurchasesQueried(int errorCode) {
            addChangeSet(CHANGE_IAB_QUERY_PURCHASE);
            updateResult();
        }

        @Override
        public void onSetupFinished() {
            addChangeSet(CHANGE_IAB_SETUP);
            updateResult();
        }

        @Override
        public void onOrderSynced(JSONArray validatedProducts) {
            // A null list, which syncOrder also sends when there is no billing helper, resolves as
            // null; otherwise the promise gets the array's JSON text.
            mSyncOrderPromise.resolve(validatedProducts == null ? null : validatedProducts.toString());
        }

        @Override
        public void onItemConsumed(int errorCode, Purchase purchase) {

        }
    }

    /**
     * Only the latest promise of each kind is kept; a new call replaces the earlier one before its
     * callback arrives.
     */
    private Promise mQuerySkuDetailsPromise;
    private Promise mSyncOrderPromise;

    private HashSet<Purchase> mPurchasedList = new HashSet<>();

    private ReactApplicationContext mReactContext;

    private ArrayList<String> mChangedPkgnameList = new ArrayList<>();

    /**
     * Bitmask of CHANGE_* flags, changed only through addChangeSet and removeChangeSet.
     */
    private int mChangeSet;

    public RCTNativeOrders(ReactApplicationContext reactContext) {
        super(reactContext);

        mReactContext = reactContext;
        // Registering here lets onActivityResult receive login and billing results from the host
        // activity.
        mReactContext.addActivityEventListener(this);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Billing setup runs when the bridge initializes the module; onCatalystInstanceDestroy
        // undoes it through die.
        init();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        die();
    }

    @Override
    public String getName() {
        return "TNativeOrders";
    }

    /**
     * Tags the event with its subtype under "__NativeEventSubType", the key that
     * RCTPublicConstants exports as EVENT_SUB_TYPE. This lets JavaScript listeners on
     * "UserPurchaseEvent" tell start, finish and failure apart; a null event becomes a map holding
     * only the subtype.
     */
    private void emitPurchaseEvent(int subType, WritableMap event) {
        if (event == null) {
            event = Arguments.createMap();
        }

        event.putInt("__NativeEventSubType", subType);
        EventEmitter.emit("UserPurchaseEvent", event);
    }

    private void init() {
        // The flag defaults to true when unset; when it is false, mIabHelper stays null and each
        // billing method takes its null branch.
        if (ConfigurationManager.getInstance(mReactContext).getBoolValue(ConfigurationType.GOOGLE_IAB, true)) {
            IabManager.init(mReactContext);
            mIabHelper = IabManager.getInstance();
            if (mIabHelper != null) {
                // The handler is registered before setup starts.
                IabManager.addListener(mIabHandler);
                mIabHelper.startSetup();
            }
        }
    }

    private void die() {
        // The listener is removed even when no helper was created.
        IabManager.removeListener(mIabHandler);
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Exports the purchase subtypes so JavaScript compares against the same numbers
        // emitPurchaseEvent writes.
        Map<String, Object> constants = new HashMap<>();
        constants.put("PURCHASE_START", PURCHASE_START);
        constants.put("PURCHASE_FAILED", PURCHASE_FAILED);
        constants.put("PURCHASE_FINISH", PURCHASE_FINISH);

        return constants;
    }

    /**
     * Note FINISH is 1 and FAILED is 2, not their declaration order.
     */
    public static final int PURCHASE_START = 0;
    public static final int PURCHASE_FAILED = 2;
    public static final int PURCHASE_FINISH = 1;

    @ReactMethod
    public void purchaseVip() {
        TAccountManager.getInstance().startVipPurchase(mReactContext);
    }

    @ReactMethod
    public void querySkuDetails(String skuType, String goodsIds, Promise promise) {
        // A null or empty type defaults to "inapp".
        if (TextUtils.isEmpty(skuType)) {
            skuType = "inapp";
        }

        // The promise is stored before parsing so that the catch path can settle it through
        // onSkuQueryFinished(-1003), which resolves it with -1003.
        mQuerySkuDetailsPromise = promise;
        try {
            // goodsIds must be a JSON array of strings, e.g. "[\"a\",\"b\"]" gives the list [a,
            // b]; any other text throws and goes to the catch.
            JSONArray skus = new JSONArray(goodsIds);
            ArrayList<String> skuList = new ArrayList<>();
            for (int i = 0; i < skus.length(); i++) {
                skuList.add(skus.getString(i));
            }

            if (mIabHelper != null) {
                mIabHelper.querySkuDetails(skuType, skuList, mIabHandler);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            mIabHandler.onSkuQueryFinished(-1003);
        }
    }

    @ReactMethod
    public String getSkuDetails(String skuType, String goodsId) {
        if (!isIABSupported(skuType)) {
            return null;
        }

        SkuDetails skuDetailsV3 = null;
        if (mIabHelper != null) {
            skuDetailsV3 = mIabHelper.getSkuDetails(goodsId);
        }

        return skuDetailsV3 == null ? null : skuDetailsV3.getJson();
    }

    @ReactMethod
    public void doPurchase(final int goodsId, final String skuType, final String goodsPrice) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The purchase starts on the UI thread through PurchaseRunnable; with no current
            // activity, nothing happens and no event is emitted.
            activity.runOnUiThread(new PurchaseRunnable(this, goodsPrice, goodsId, skuType));
        }
    }

    @ReactMethod
    public void syncOrder(final String currentOrderId, String orderList, Promise promise) {
        mSyncOrderPromise = promise;
        // Without a helper, the promise resolves null at once through the handler.
        if (mIabHelper == null) {
            mIabHandler.onOrderSynced(null);
            return;
        }
        // Unparseable order text leaves jsonArray null, and the null is still passed to
        // syncOrders.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(orderList);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        mIabHelper.syncOrders(currentOrderId, jsonArray, mIabHandler);
    }

    public boolean checkGoodsUsable(String group, String categoryName, boolean toast) {
        // Skin and emoji goods need storage; language, font and cell goods are always usable; an
        // empty or unknown group is not.
        if (TextUtils.isEmpty(group)) {
            return false;
        }
        switch (group) {
            case "skin":
            case "emoji":
                return checkSDCardUsable(toast);
            case "language":
            case "font":
            case "cell":
                return true;
            default:
                return false;
        }
    }

    private boolean checkSDCardUsable(boolean toast) {
        // A null SD card directory counts as unavailable, and the toast is shown only when the
        // caller asks for it.
        if (StorageUtils.getSdCardDir() != null) {
            return true;
        } else {
            if (toast) {
                ToastHelper.getInstance().showMessage(ResourceUtils.getString(mReactContext, R.string.sdcard_eject_goods_unusable_msg), false);
            }
            return false;
        }
    }

    /**
     * 根据JSONArray更新商品的状态。
     *
     * @param infosJson 商品信息的JSONArray字符串
     */
    public void updateGoodsInfo(String infosJson) {
        // Empty input returns without touching goods state.
        if (TextUtils.isEmpty(infosJson)) {
            return;
        }
        int[] goodsIds = null;
        String[] statuses = null;
        try {
            final JSONArray jsonArray = new JSONArray(infosJson);

            // Both arrays are sized to the element count; an element that fails to parse keeps id
            // 0 and a null status.
            goodsIds = new int[jsonArray.length()];
            statuses = new String[jsonArray.length()];
            JSONObject jsonObject;
            String goodsInfoStr;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is itself JSON text and is parsed a second time; missing fields
                // give id 0 and an empty status.
                goodsInfoStr = jsonArray.optString(i);
                try {
                    jsonObject = new JSONObject(goodsInfoStr);
                    goodsIds[i] = jsonObject.optInt("goods_id");
                    statuses[i] = jsonObject.optString("status");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        } catch (JSONException e) {
            // If the outer array fails to parse, both arrays stay null, and those nulls are still
            // passed to updateGoodsStates below.
            ThrowableExtension.printStackTrace(e);
        }

        //更新商品的状态。
        AppEnvironment.getInstance().getGoodsStateManager().updateGoodsStates(goodsIds, statuses);
    }

    public void updateResult() {
    }

    public void setNeedRefresh() {
        addChangeSet(CHANGE_REFRESH);
    }

    public void addChangeSet(int type) {
        // OR sets the bits, so adding the same flag twice changes nothing.
        mChangeSet |= type;
    }

    public void removeChangeSet(int type) {
        // (mChangeSet & type) picks the requested bits that are set, and XOR clears only those,
        // e.g. 0b1010 with type 0b0011 gives 0b0010, leaving 0b1000.
        mChangeSet ^= (mChangeSet & type);
    }

    /**
     * A null or empty type defaults to "inapp"; the result is false when there is no helper.
     */
    public boolean isIABSupported(String itemType) {
        if (TextUtils.isEmpty(itemType)) {
            itemType = "inapp";
        }

        if (mIabHelper == null) {
            return false;
        } else {
            return mIabHelper.isSupported(itemType);
        }
    }

    public void queryPurchases(String itemType) {
        if (!isIABSupported(itemType)) {
            return;
        }

        // The default is applied again because isIABSupported reassigned only its own parameter
        // copy, not this variable.
        if (TextUtils.isEmpty(itemType)) {
            itemType = "inapp";
        }
        if (mIabHelper != null) {
            mIabHelper.queryPurchases(itemType, mIabHandler);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == getLoginRequestCode()) {
            // Only RESULT_OK sets the login flag, but every result, login included, is still
            // forwarded to the billing manager when one exists.
            if (resultCode == Activity.RESULT_OK) {
                addChangeSet(CHANGE_LOGIN_SUCCESS);
            }
        }
        if (IabManager.hasInstance()) {
            IabManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public int getLoginRequestCode() {
        return REQUEST_CODE_LOGIN;
    }
}
