package com.daltedex.smartinput5.ui.control;

import android.widget.Toast;

import com.daltedex.smartinput5.func.AppEnvironment;

/** Shows the app's short messages as toasts. */
public class ToastManager {
    private static final ToastManager sInstance = new ToastManager();

    public static ToastManager getInstance() {
        return sInstance;
    }

    public void show(String message) {
        Toast.makeText(AppEnvironment.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
