/*
 * Shows the panel's content again, reaching the panel through ARemojiPanel's static handler.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

/** Starts the AR preview again after a recording was dropped. */
class ARemojiRestartTask implements Runnable {
    @Override
    public void run() {
        // With no handler, or an outerRef that no longer holds a panel, the task does nothing.
        ARemojiPanel panel = ARemojiPanel.handler == null ? null : ARemojiPanel.handler.outerRef.get();
        if (panel != null) {
            panel.showPanelContent();
        }
    }
}
