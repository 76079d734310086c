/*
 * Gives the app's message dialogs a builder type of its own, with the platform AlertDialog.Builder
 * doing all the building.
 */
package com.daltedex.smartinput5.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Builds the app's message dialogs: a message and its buttons. */
public class MessageDialogBuilder extends AlertDialog.Builder {

    public MessageDialogBuilder(Context context) {
        super(context);
    }
}
