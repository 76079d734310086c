/*
 * Contract for tracking one Display: look up an id, hold the current display, switch it on change,
 * and release it.
 */
package com.vivo;

import android.content.res.Configuration;
import android.view.Display;

public interface DisplayHolder {
	public boolean isDisplayAvailable(int displayId);
	
	public Display getDisplay();
	
	public boolean onDisplayChanged(int displayId, Configuration config);
	
	public void release();
}
