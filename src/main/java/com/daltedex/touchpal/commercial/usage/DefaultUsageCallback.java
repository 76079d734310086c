/*
 * Retrofit callback that only logs, either a rejected call or one that never completes.
 */
package com.daltedex.touchpal.commercial.usage;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Usage is sent once and not retried: a failure is only logged.
 */
public class DefaultUsageCallback implements Callback<Void> {
    private static final String TAG = "CommercialUsage";

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Retrofit calls onResponse for any HTTP status, so a status outside 200 to 299 is caught
        // here, not in onFailure.
        if (!response.isSuccessful()) {
            Log.w(TAG, "usage rejected: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Log.w(TAG, "usage not sent: " + t);
    }
}
