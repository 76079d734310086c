/*
 * Keeps one status string per goods id in the private "goods_state" preferences, using the id's
 * decimal text as the key, and writes a whole batch at once.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;

/** The store's state of each goods item (e.g. bought), by goods id. */
public class GoodsStateManager {
    private final SharedPreferences mPreferences;

    GoodsStateManager(Context context) {
        mPreferences = context.getSharedPreferences("goods_state", Context.MODE_PRIVATE);
    }

    /** Null arrays change nothing. */
    public void updateGoodsStates(int[] goodsIds, String[] statuses) {
        if (goodsIds == null || statuses == null) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        // Pairs are matched by index, so statuses needs at least goodsIds.length entries. For
        // example, ids {5, 9} with {"a", "b"} store "5"→"a" and "9"→"b". A repeated id keeps the
        // later status, and apply commits everything in the background.
        for (int i = 0; i < goodsIds.length; i++) {
            editor.putString(String.valueOf(goodsIds[i]), statuses[i]);
        }
        editor.apply();
    }
}
