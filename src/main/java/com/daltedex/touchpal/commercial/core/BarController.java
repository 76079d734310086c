/*
 * Contract for the bar that CommercialManager holds and exposes through getBar; NoopBarController
 * fills in until setBar supplies a real one.
 */
package com.daltedex.touchpal.commercial.core;

import android.view.View;

import com.daltedex.touchpal.commercial.suggestion.base.OmniboxSuggestionCallback;

public interface BarController {

  void setBarMode(int barMode);

  void attachBar(View container, OmniboxSuggestionCallback callback);

  boolean isBarShown();

  boolean isBarEnabled();

  int getBarHeight();

  int getBarOffset();

  void onBarShow();

  void onBarHide();

  void onBarReset();
}
