/*
 * Runnable that, when run, makes the pad view's parent visible by calling
 * setParentViewVisible(true).
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

class ParentVisibleRunnable implements Runnable {
    final SoftSmileyPadView padView;

    ParentVisibleRunnable(SoftSmileyPadView padView) {
        this.padView = padView;
    }

    @Override
    public void run() {
        padView.setParentViewVisible(true);
    }
}
