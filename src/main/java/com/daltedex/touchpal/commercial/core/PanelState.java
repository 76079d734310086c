/*
 * A small typed key-value interface that the commercial part uses to keep panel state; each read
 * takes a fallback for absent keys.
 */
package com.daltedex.touchpal.commercial.core;

/**
 * Persistent key-value store of the host, installed through setPanel. NoopPanelState stands in
 * until then.
 */
public interface PanelState {

  String getString(String key, String defaultValue);

  void putString(String key, String value);

  int getInt(String key, int defaultValue);

  void putInt(String key, int value);

  boolean getBoolean(String key, boolean defaultValue);

  void putBoolean(String key, boolean value);

  /**
   * Longs can be written but not read back through this interface.
   */
  void putLong(String key, long value);
}
