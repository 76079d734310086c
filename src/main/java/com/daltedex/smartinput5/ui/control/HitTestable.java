/*
 * Contract for enableable elements with bounds that can test whether a point lies inside.
 */
package com.daltedex.smartinput5.ui.control;

import android.graphics.Rect;

interface HitTestable {
  public abstract void setEnabled(boolean enable);

  public abstract boolean isEnabled();

  public abstract boolean containsPoint(int x, int y);

  public abstract Rect getBounds();

}
