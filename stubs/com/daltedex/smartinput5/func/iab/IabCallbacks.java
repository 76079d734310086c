package com.daltedex.smartinput5.func.iab;

import org.json.JSONArray;

/** Stand-in for the callbacks of the app's in-app billing manager (see IabManager). */
public class IabCallbacks {
    public interface SetupCallback {
        void onSetupFinished();

        void onUpdateFinished();

        void onServiceDisconnected();
    }

    public interface SkuQueryCallback {
        void onSkuQueryFinished(int errorCode);
    }

    public interface PurchaseQueryCallback {
        void onPurchasesQueried(int errorCode);
    }

    public interface PurchaseCallback {
        void onOrderCreated(String orderId, String orderToken);

        void onPurchaseFinished(int goodsId, String errorNo);

        void onItemConsumed(int errorCode, Purchase purchase);
    }

    public interface OrderSyncCallback {
        void onOrderSynced(JSONArray validatedProducts);
    }
}
