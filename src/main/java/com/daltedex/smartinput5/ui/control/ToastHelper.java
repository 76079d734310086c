/*
 * Shows a toast through a single eager instance, using the application context, so no activity is
 * needed.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;
import android.widget.Toast;

import com.daltedex.smartinput5.TPApplication;

/**
 * Shows short messages as toasts.
 */
public class ToastHelper {
    private static final ToastHelper sInstance = new ToastHelper();

    public static ToastHelper getInstance() {
        return sInstance;
    }

    public void showMessage(String message, boolean longDuration) {
        Context context = TPApplication.getAppContext();
        // Before the application context is available, the message is dropped silently.
        if (context != null) {
            Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
