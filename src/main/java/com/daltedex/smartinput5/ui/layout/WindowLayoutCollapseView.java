/*
 * A drag handle of the floating window that also toggles the full-screen edit area: a click
 * reports through ClickListener, and setVisibilityAndIcon shows or hides the bar and picks its
 * arrow from the current setting.
 */
package com.daltedex.smartinput5.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.smartinput5.engine.Settings;

/**
 * The collapse bar, a drag handle like the arrow bar, and the collapse item on it, which a click
 * turns the full-screen edit area on or off with.
 */
public class WindowLayoutCollapseView extends WindowLayoutArrowBar {

    public interface ClickListener {
        void onFullscreenToggle(View v);
    }

    public WindowLayoutCollapseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutClickListener(final ClickListener listener) {
        // Wraps the listener in a View click handler; a null listener clears the handler, so no
        // earlier toggle stays attached.
        setOnClickListener(listener == null ? null : v -> listener.onFullscreenToggle(v));
    }

    /**
     * The icon points the way a click will go: down to collapse the edit area while it is shown
     * (setting 611), up to expand it otherwise.
     */
    public void setVisibilityAndIcon(int visibility) {
        setVisibility(visibility);
        // Reads false while Settings is not initialized, so the icon then falls back to the up
        // arrow.
        boolean fullscreen = Settings.isInitialized() && Settings.getInstance().getBoolSetting(611);
        setImageResource(fullscreen ? android.R.drawable.arrow_down_float
                : android.R.drawable.arrow_up_float);
    }
}
