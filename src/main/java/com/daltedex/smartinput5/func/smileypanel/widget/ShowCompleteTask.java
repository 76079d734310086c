/*
 * Clears the drawer's in-progress and shown flags before hiding the in-game external panel and the
 * drawer's panel.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

/** Runs when the pad has gone: the keyboard shows again in its place. */
class ShowCompleteTask implements Runnable {
    private final SmileyDrawer drawer;

    ShowCompleteTask(SmileyDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        drawer.showInProgress = false;
        drawer.shown = false;
        drawer.windowLayoutManager.hideExternalPanelInGame();
        drawer.hidePanel();
    }
}
