/*
 * Lets callers use the panel state unconditionally before a real one is installed. A value written
 * is lost, and a later read of it still returns the default.
 */
package com.daltedex.touchpal.commercial.core.noop;

import com.daltedex.touchpal.commercial.core.PanelState;

/**
 * Default before setPanel. Nothing is stored, and every read returns the caller's default.
 */
public class NoopPanelState implements PanelState {
  @Override
  public String getString(String key, String defaultValue) {
    // For example, putString("a", "x") followed by getString("a", "y") gives "y".
    return defaultValue;
  }

  @Override
  public void putString(String key, String value) {

  }

  @Override
  public int getInt(String key, int defaultValue) {
    return defaultValue;
  }

  @Override
  public void putInt(String key, int value) {

  }

  @Override
  public boolean getBoolean(String key, boolean defaultValue) {
    return defaultValue;
  }

  @Override
  public void putBoolean(String key, boolean value) {

  }

  @Override
  public void putLong(String key, long value) {

  }
}
