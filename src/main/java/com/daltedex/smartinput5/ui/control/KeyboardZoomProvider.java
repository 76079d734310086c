/*
 * The geometry source that KeyboardPositionManager delegates to: zoom ratio, limit and default,
 * margins and paddings per side, docking, side-panel visibility and offsets. Callers name margin
 * sides with the strings "left", "right" and "bottom".
 */
package com.daltedex.smartinput5.ui.control;

public interface KeyboardZoomProvider {
  double getZoomRatio();

  double getZoomLimit();

  void setZoomRatio(double zoom);

  double getDefaultZoom();

  void setHeight(int height);

  int getLeftMargin();

  int getTopMargin();

  int getRightMargin();

  int getBottomMargin();

  int getLeftPadding();

  int getTopPadding();

  int getRightPadding();

  void setMargins(int height, int left, int right, int bottom);

  void setMarginValue(String sideName, int value);

  boolean isDocked();

  boolean fitsInLayout(int left, int right, int bottom);

  void reset();

  boolean isLeftVisible();

  boolean isRightVisible();

  boolean applyVisibility(boolean isVisible);

  void refresh();

  void release();

  int getMargin(String param);

  int getOffsetY();

  int getSplitOffset();
}
