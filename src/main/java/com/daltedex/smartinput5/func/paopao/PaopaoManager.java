/*
 * Owns one data source built from its context, and shows a bubble's text as a toast message
 * through ToastHelper.
 */
package com.daltedex.smartinput5.func.paopao;

import android.content.Context;

import com.daltedex.smartinput5.ui.control.ToastHelper;

/**
 * Shows the keyboard's bubbles (paopao), as short messages, and gives them their data.
 */
public class PaopaoManager {
    private final PaopaoDataSource mDataSource;

    public PaopaoManager(Context context) {
        mDataSource = new PaopaoDataSource(context);
    }

    public PaopaoDataSource getDataSource() {
        return mDataSource;
    }

    public void showPaopao(PaopaoData data) {
        // A null bubble is ignored, so a caller may pass a lookup that found nothing.
        if (data != null) {
            ToastHelper.getInstance().showMessage(data.getText(), true);
        }
    }
}
