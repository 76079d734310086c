/*
 * Starts a character's download from its button, disabling the button and showing the downloading
 * label before asking the resource manager.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.view.View;

import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.func.resource.ui.TTextView;
import com.daltedex.smartinput5.func.smileypanel.data.ARemojiResourceManager;
import com.emoji.keyboard.touchpal.vivo.R;

class ARemojiDownloadClickListener implements View.OnClickListener {
    private final ARemojiPanel panel;
    private final TTextView button;
    private final String category;

    ARemojiDownloadClickListener(ARemojiPanel panel, TTextView button, String category) {
        this.panel = panel;
        this.button = button;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled and relabeled before the request because the manager may report
        // the install before onClick returns; disabling it also keeps repeated taps from asking
        // twice.
        button.setEnabled(false);
        button.setText(ResourceUtils.getString(v.getContext(), R.string.tp_aremoji_downloading_btn_text));
        ARemojiResourceManager.getInstance(v.getContext()).download(category);
    }
}
