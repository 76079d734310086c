/*
 * Builds the setup wizard's one screen and picks its buttons by whether the dictionary importer
 * has a backup. Click listeners receive the dialog and drive it. After a restore, the restore
 * listener leads to showNext, which turns the first button into Next. FinishClickListener closes
 * the wizard through dismissWizard.
 */
package com.daltedex.smartinput5.wizard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * The setup wizard. With a dictionary backup in the storage folder it offers to restore it
 * (Restore / Skip); otherwise it only says the keyboard is ready, with a Next button that ignores
 * a touch in the first second, as that may be meant for the screen before.
 */
public class WizardDialog extends Dialog {
    /** When the dialog last took a touch, in seconds; ThrottledClickListener reads it. */
    long lastClickSeconds;

    /**
     * Kept as a field because showNext relabels and rewires this same button after a restore.
     */
    Button firstButton;

    public WizardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wizard_dialog);
        // Back and outside touches cannot close it, so only a finishing listener ends the wizard.
        setCancelable(false);
        firstButton = (Button) findViewById(R.id.wizard_first);
        Button secondButton = (Button) findViewById(R.id.wizard_second);
        TextView messageView = (TextView) findViewById(R.id.wizard_message);
        // Set before any listener exists, so the first touch is measured from when the screen was
        // built.
        lastClickSeconds = System.currentTimeMillis() / 1000;
        if (AppEnvironment.getInstance().getDictionaryImporter().hasBackup()) {
            messageView.setText(R.string.wizard_restore_message);
            firstButton.setText(R.string.wizard_restore);
            firstButton.setOnClickListener(new ImportWaitingClickListener(this, firstButton, secondButton,
                    (ImageView) findViewById(R.id.wizard_progress), messageView));
            secondButton.setText(R.string.wizard_skip);
            secondButton.setOnClickListener(new FinishClickListener(this));
        } else {
            messageView.setText(R.string.wizard_welcome_message);
            firstButton.setText(R.string.wizard_next);
            firstButton.setOnClickListener(new ThrottledClickListener(this));
            // GONE also frees the button's space in the layout, leaving the first button alone.
            secondButton.setVisibility(View.GONE);
        }
    }

    public String getString(int id) {
        // Lets listeners that hold only the dialog read strings from its context.
        return getContext().getString(id);
    }

    /** Once the dictionary is restored, Next closes the wizard. */
    void showNext() {
        firstButton.setText(R.string.wizard_next);
        firstButton.setOnClickListener(new FinishClickListener(this));
        // Made visible here, whatever state the restore left it in.
        firstButton.setVisibility(View.VISIBLE);
    }

    public void dismissWizard() {
        dismiss();
    }
}
