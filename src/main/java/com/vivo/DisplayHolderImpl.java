/*
 * Keeps one Display reference. The constructor seeds it with the window manager's default display,
 * onDisplayChanged replaces it with a DisplayManager lookup by id, and release clears it. Every
 * system-service lookup swallows its exceptions and yields null, so getDisplay may return null.
 */
package com.vivo;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build.VERSION_CODES;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Display;
import android.view.WindowManager;

import com.daltedex.smartinput5.func.AppEnvironment;

public class DisplayHolderImpl implements DisplayHolder {
	/**
	 * Null when the default-display lookup failed, after release, or when onDisplayChanged gets an
	 * id that DisplayManager does not know.
	 */
	Display display = null;
	
	public DisplayHolderImpl() {
		display = getWindowDisplay();
	}
	
	@Nullable @RequiresApi(api = VERSION_CODES.JELLY_BEAN_MR1)
	private DisplayManager getDisplayManager() {
		DisplayManager dm = null;
		try {
			// Exceptions are dropped silently, and callers see a null manager.
			dm = (DisplayManager) AppEnvironment.getContext().getSystemService(Context.DISPLAY_SERVICE);
		} catch (Exception ex) {
			
		}
		return dm;
	}
	
	@Override
	@RequiresApi(api = VERSION_CODES.JELLY_BEAN_MR1)
	public boolean isDisplayAvailable(int displayId) {
		DisplayManager dm = getDisplayManager();
		return dm != null && dm.getDisplay(displayId) != null;
	}

	@Nullable
	@Override
	public Display getDisplay() {
		return display;
	}

	@Override
	@RequiresApi(api = VERSION_CODES.JELLY_BEAN_MR1)
	public boolean onDisplayChanged(int displayId, Configuration config) {
		DisplayManager dm = getDisplayManager();
		// The old id is -1 when no display is held.
		int oldDisplayId = display != null ? display.getDisplayId() : -1;
		// The field is replaced even when the id is unchanged, and it becomes null for an unknown
		// id.
		display = dm != null ? dm.getDisplay(displayId) : null;
		// Reports only whether the id differs from the previous one, not whether a display was
		// found. For example, holding display 0 and calling with unknown id 1 sets the field to
		// null and returns true.
		return oldDisplayId != displayId;
	}
	
	@Nullable
	private Display getWindowDisplay() {
		Display d = null;
		try {
			WindowManager wm = (WindowManager) AppEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE);
			d = wm != null ? wm.getDefaultDisplay() : null;
		} catch (Exception ex) {
			
		}
		return d;
	}

	@Override
	public void release() {
		display = null;
	}

}
