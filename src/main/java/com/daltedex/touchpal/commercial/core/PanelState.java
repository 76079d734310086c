package com.daltedex.touchpal.commercial.core;

/**
 * Persistent key-value store of the host, installed through setPanel. NoopPanelState stands in
 * until then.
 */
public interface PanelState {

  String getString(String key, String defaultValue);

  void putString(String key, String value);
}
