/*
 * Acts on the panel's shared AR view and does nothing while that view is null.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

/** Keeps the screen on while the AR preview shows. */
class ARemojiKeepScreenTask implements Runnable {
    @Override
    public void run() {
        if (ARemojiPanel.arView != null) {
            ARemojiPanel.arView.setKeepScreenOn(true);
        }
    }
}
