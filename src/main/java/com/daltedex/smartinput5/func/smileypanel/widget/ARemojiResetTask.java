/*
 * Resets the static readiness flag and recorded length that ARemojiPanel instances share.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

/** Clears the AR page's state once the engine has stopped. */
class ARemojiResetTask implements Runnable {
    @Override
    public void run() {
        ARemojiPanel.isReady = false;
        ARemojiPanel.videoLength = 0;
    }
}
