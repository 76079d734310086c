/*
 * Runs the dictionary import on the handler's thread and sets boolean setting 188. It then swaps
 * the progress icon for the restore-done message and, one second later, posts ImportFinishRunnable
 * on the same handler.
 */
package com.daltedex.smartinput5.wizard;

import android.os.Handler;
import android.view.View;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.emoji.keyboard.touchpal.vivo.R;

class RestoreDoneRunnable implements Runnable {
    final ImportWaitingClickListener clickListener;
    final Handler handler;

    RestoreDoneRunnable(ImportWaitingClickListener importWaitingClickListener, Handler handler) {
        this.clickListener = importWaitingClickListener;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The import is called directly and blocks this thread, so the progress icon stays shown
        // until it returns.
        AppEnvironment.getInstance().getDictionaryImporter().importDictionary();
        Settings.getInstance().setBoolSetting(188, true);
        this.clickListener.progressIcon.setVisibility(View.GONE);
        this.clickListener.messageView.setText(this.clickListener.dialog.getString(R.string.restore_done));
        this.handler.postDelayed(new ImportFinishRunnable(this), 1000L);
    }
}
