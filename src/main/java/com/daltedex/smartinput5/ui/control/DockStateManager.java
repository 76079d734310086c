/*
 * Works out the floating window's bar from the layout setting each time it is asked, and holds the
 * full-screen edit area's state in a lazily created singleton. setFullscreen() and
 * setFullscreenHeight() are independent, and getExtractEditAreaHeight() combines them.
 */
package com.daltedex.smartinput5.ui.control;

/**
 * The state of the floating window's bar. In the game layout the floating keyboard docks under a
 * collapse bar, whose item turns the full-screen edit area on and off; the undocked keyboard has
 * the arrow handle.
 */
public class DockStateManager {
    /**
     * Created on first getInstance() under the class lock and kept for the life of the process.
     */
    private static DockStateManager sInstance;

    private boolean mFullscreen;
    /**
     * Kept while full screen is off, so turning it back on restores the last height without
     * setting it again.
     */
    private int mFullscreenHeight;

    public static synchronized DockStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new DockStateManager();
        }
        return sInstance;
    }

    /**
     * The floating keyboard is collapsed to nothing, so its bar is hidden too. Nothing collapses
     * it yet.
     */
    public boolean isCollapsed() {
        return false;
    }

    /** The collapse bar sits above the panel in place of the arrow handle. */
    public boolean isDockMode() {
        // True only for layout 4, the floating keyboard for games, and never for the ordinary
        // undocked layout 2.
        return KeyboardModeUtils.isFloatLayout();
    }

    /** The collapse bar is used instead of the arrow handle; it keeps the window from auto-closing. */
    public boolean useCollapseBar() { return isDockMode(); }

    public boolean showCollapseItem() { return useCollapseBar(); }

    /** The keyboard lies docked at the bottom of the screen, not floating. */
    public boolean isDocked() {
        return !KeyboardModeUtils.isFloatingMode();
    }

    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    public void setFullscreenHeight(int height) {
        mFullscreenHeight = height;
    }

    /** The height of the full-screen edit area, 0 when it is not shown. */
    public int getExtractEditAreaHeight() {
        // For example, a height of 400 gives 400 while full screen is on and 0 once it is turned
        // off, and the height is still kept.
        return mFullscreen ? mFullscreenHeight : 0;
    }
}
