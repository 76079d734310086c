package com.daltedex.smartinput5.func.iab;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's in-app billing manager. The platform billing service can't be had, so
 * billing never sets up: queries answer that the service is not set up, nothing counts as bought,
 * no order is validated and every purchase is refused.
 */
public class IabManager {
    /** Error code of a query made while the billing service is not set up. */
    public static final int ERROR_SERVICE_NOT_SETUP = -10006;
    /** Billing response "billing unavailable", the status of a refused purchase. */
    public static final String BILLING_UNAVAILABLE = "3";

    /** The screen that starts the login a purchase may need, with the request code it uses. */
    public interface LoginRequestHost {
        int getLoginRequestCode();
    }

    private static IabManager sInstance;
    private static final List<Object> sListeners = new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new IabManager();
        }
    }

    public static IabManager getInstance() {
        return sInstance;
    }

    public static boolean hasInstance() {
        return sInstance != null;
    }

    /** The listener gets each callback of the IabCallbacks interfaces it implements. */
    public static void addListener(Object listener) {
        sListeners.add(listener);
    }

    public static void removeListener(Object listener) {
        sListeners.remove(listener);
    }

    public void startSetup() {
        for (Object listener : sListeners) {
            if (listener instanceof IabCallbacks.SetupCallback) {
                ((IabCallbacks.SetupCallback) listener).onSetupFinished();
            }
        }
    }

    public void dispose() {
        sInstance = null;
    }

    public boolean isSupported(String itemType) {
        return false;
    }

    public void querySkuDetails(String itemType, ArrayList<String> skus, IabCallbacks.SkuQueryCallback callback) {
        callback.onSkuQueryFinished(ERROR_SERVICE_NOT_SETUP);
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public void queryPurchases(String itemType, IabCallbacks.PurchaseQueryCallback callback) {
        callback.onPurchasesQueried(ERROR_SERVICE_NOT_SETUP);
    }

    /** Without the billing service no order can be validated. */
    public void syncOrders(String currentOrderId, JSONArray orders, IabCallbacks.OrderSyncCallback callback) {
        callback.onOrderSynced(null);
    }

    public void purchase(int goodsId, String skuType, String price) {
        for (Object listener : sListeners) {
            if (listener instanceof IabCallbacks.PurchaseCallback) {
                ((IabCallbacks.PurchaseCallback) listener).onPurchaseFinished(goodsId, BILLING_UNAVAILABLE);
            }
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
