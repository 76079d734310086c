/*
 * Extends LayoutMetricsProvider with getters for the omnibox area's four edges, its height and its
 * four paddings, plus three offsets. The offsets describe how the area overlaps the panel and
 * shifts the app above it. resetOmnibox and isExtractEditable let the layout reset the area and
 * query the editor.
 */
package com.daltedex.touchpal.commercial.suggestion.base;

import com.daltedex.smartinput5.ui.control.LayoutMetricsProvider;

/**
 * The holder of the omnibox (search suggestion) view shown above the keyboard: it gives the
 * omnibox area's metrics to the window layout.
 */
public interface OmniboxSuggestionCallback extends LayoutMetricsProvider {
  int getOmniboxLeft();

  int getOmniboxTop();

  int getOmniboxRight();

  int getOmniboxBottom();

  int getOmniboxHeight();

  int getOmniboxPaddingLeft();

  int getOmniboxPaddingTop();

  int getOmniboxPaddingRight();

  int getOmniboxPaddingBottom();

  void resetOmnibox();

  boolean isExtractEditable();

  /** How far the area reaches down over the panel's top edge. */
  int getBottomOffset();

  /** How far the area moves the app's content up. */
  int getContentTop();

  /** How far the area moves what shows of the app up. */
  int getVisibleTop();
}
