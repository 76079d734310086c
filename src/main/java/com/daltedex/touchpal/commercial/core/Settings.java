/*
 * The host-facing interface from which the commercial part reads identity, device, locale and
 * state. The commercial part also calls back through it on lifecycle events and editor input.
 * Members without bodies must be implemented, while the trailing defaults answer with empty
 * strings or do nothing.
 */
package com.daltedex.touchpal.commercial.core;

import android.content.Context;

/**
 * What the host tells the commercial part about the app, the device and the editor in focus.
 * NoopSettings answers until the host installs its own through setSettings. The editor members
 * at the end have defaults, so a host that knows no editor need not answer them.
 */
public interface Settings {
  boolean isTestMode();

  boolean hasKey(String key);

  /**
   * Keyed by int, unlike hasKey and getStringValue, which take string keys.
   */
  int getIntValue(int key);

  /**
   * NetworkServices reads its server URL here.
   */
  String getStringValue(String key, String defaultValue);

  String[] getSuggestionTags();

  String getAppVersion();

  String getUserId();

  String getSessionId();

  String getDeviceId();

  String getRegion();

  int getVersionCode();

  String getChannel();

  String getPlatform();

  String getSourceType();

  int getFlags();

  String getBrand();

  String getModel();

  String getLocale();

  String getLanguage();

  String getCountry();

  /**
   * NetworkComponent checks this before its daily refetch.
   */
  boolean isOnline();

  void onEnable();

  void onDisable();

  void onPause();

  void onResume();

  boolean isPremium();

  boolean isEnabled();

  Context getContext();

  void setComposingText(CharSequence composingText);

  String getAccountId();

  boolean isSyncing();

  /**
   * Package of the app whose editor has the focus; "" when none is known.
   */
  default String getCurrentPackageName() {
    return "";
  }

  /**
   * Type tag of what opened the search panel, reported with its usage.
   */
  default String getCtpn() {
    return "";
  }

  /**
   * A query to fill the next search panel with, once; "" when there is none.
   */
  default String getPendingQuery() {
    return "";
  }

  /**
   * Does nothing by default, so with the default getter a pending query is never kept.
   */
  default void setPendingQuery(String query) {
  }

  /**
   * The text of the editor that has the focus; "" when none is known.
   */
  default String getCurrentText() {
    return "";
  }

  /**
   * Goes on with a search for the query when the user chose no search engine.
   */
  default void launchWithoutEngine(String query) {
  }

  /**
   * Called after the user's engine choice changed what the host shows.
   */
  default void refresh() {
  }
}
