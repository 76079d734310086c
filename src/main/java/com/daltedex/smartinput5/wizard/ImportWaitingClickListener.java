/*
 * When clicked, switches the wizard dialog into a waiting state: both buttons disappear, and a
 * progress icon and waiting message show. The dictionary import is then handed to
 * RestoreDoneRunnable, which reads these same views to show the result.
 */
package com.daltedex.smartinput5.wizard;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.emoji.keyboard.touchpal.vivo.R;

class ImportWaitingClickListener implements View.OnClickListener {
    final WizardDialog dialog;
    final Button firstButton;
    final ImageView progressIcon;
    final Button secondButton;
    final TextView messageView;

    ImportWaitingClickListener(WizardDialog wizardDialog, Button firstButton, Button secondButton, ImageView progressIcon, TextView messageView) {
        this.dialog = wizardDialog;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.progressIcon = progressIcon;
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        this.firstButton.setVisibility(View.GONE);
        this.secondButton.setVisibility(View.GONE);
        this.progressIcon.setVisibility(View.VISIBLE);
        this.messageView.setText(this.dialog.getString(R.string.import_dic_waiting_msg));
        Handler handler = new Handler();
        // The 100 ms delay on a Handler bound to the clicking thread lets the waiting state be
        // drawn before the import runs on that same thread.
        handler.postDelayed(new RestoreDoneRunnable(this, handler), 100L);
    }
}
