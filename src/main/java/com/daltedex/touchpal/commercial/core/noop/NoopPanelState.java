package com.daltedex.touchpal.commercial.core.noop;

import com.daltedex.touchpal.commercial.core.PanelState;

/**
 * Default before setPanel. Nothing is stored, and every read returns the caller's default.
 */
public class NoopPanelState implements PanelState {
  @Override
  public String getString(String key, String defaultValue) {
    return defaultValue;
  }

  @Override
  public void putString(String key, String value) {

  }
}
