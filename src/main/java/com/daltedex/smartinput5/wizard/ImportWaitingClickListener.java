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

    ImportWaitingClickListener(WizardDialog wizardDialog, Button button, Button button2, ImageView imageView, TextView textView) {
        this.dialog = wizardDialog;
        this.firstButton = button;
        this.secondButton = button2;
        this.progressIcon = imageView;
        this.messageView = textView;
    }

    @Override
    public void onClick(View view) {
        this.firstButton.setVisibility(8);
        this.secondButton.setVisibility(8);
        this.progressIcon.setVisibility(0);
        this.messageView.setText(this.dialog.getString(R.string.import_dic_waiting_msg));
        Handler handler = new Handler();
        handler.postDelayed(new RestoreDoneRunnable(this, handler), 100L);
    }
}
