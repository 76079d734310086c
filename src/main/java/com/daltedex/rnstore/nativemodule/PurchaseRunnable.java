/*
 * Carries one purchase request (goods id, SKU type and price) to the orders module's mIabHelper
 * when run; the helper is read only at run time, so if it is null then, the request does nothing
 * and nobody is told.
 */
package com.daltedex.rnstore.nativemodule;

/** Starts buying a goods item through billing; without billing nothing starts. */
final class PurchaseRunnable implements Runnable {
    private final RCTNativeOrders mOrders;
    private final String mPrice;
    private final int mGoodsId;
    private final String mSkuType;

    PurchaseRunnable(RCTNativeOrders orders, String price, int goodsId, String skuType) {
        mOrders = orders;
        mPrice = price;
        mGoodsId = goodsId;
        mSkuType = skuType;
    }

    @Override
    public void run() {
        if (mOrders.mIabHelper != null) {
            mOrders.mIabHelper.purchase(mGoodsId, mSkuType, mPrice);
        }
    }
}
