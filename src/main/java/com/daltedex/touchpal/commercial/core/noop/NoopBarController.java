/*
 * Placeholder BarController that CommercialManager holds until setBar: it reports the bar as
 * hidden and disabled with zero height and offset, and ignores every call.
 */
package com.daltedex.touchpal.commercial.core.noop;

import android.view.View;

import com.daltedex.touchpal.commercial.core.BarController;
import com.daltedex.touchpal.commercial.suggestion.base.OmniboxSuggestionCallback;

public class NoopBarController implements BarController {
  /**
   * Mode changes are discarded, so no mode is remembered.
   */
  @Override
  public void setBarMode(int barMode) {

  }

  @Override
  public void attachBar(View container, OmniboxSuggestionCallback callback) {

  }

  @Override
  public boolean isBarShown() {
    return false;
  }

  @Override
  public boolean isBarEnabled() {
    return false;
  }

  @Override
  public int getBarHeight() {
    return 0;
  }

  @Override
  public int getBarOffset() {
    return 0;
  }

  @Override
  public void onBarShow() {
  }

  @Override
  public void onBarHide() {
  }

  @Override
  public void onBarReset() {
  }
}
