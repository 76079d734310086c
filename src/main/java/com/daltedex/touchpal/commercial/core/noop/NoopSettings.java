/*
 * Placeholder Settings that CommercialManager installs until setSettings: flags are false, numbers
 * are 0, most strings are empty, and lifecycle calls do nothing.
 */
package com.daltedex.touchpal.commercial.core.noop;

import android.content.Context;

import com.daltedex.touchpal.commercial.core.Settings;

public class NoopSettings implements Settings {
  @Override
  public boolean isTestMode() {
    return false;
  }

  @Override
  public boolean hasKey(String key) {
    return false;
  }

  @Override
  public int getIntValue(int key) {
    return 0;
  }

  @Override
  public String getStringValue(String key, String defaultValue) {
    // Echoes the caller's default, so lookups behave as if no key exists, matching hasKey
    // returning false.
    return defaultValue;
  }

  @Override
  public String[] getSuggestionTags() {
    // An empty array rather than null, so callers can iterate directly.
    return new String[0];
  }

  @Override
  public String getAppVersion() {
    return "";
  }

  @Override
  public String getUserId() {
    return "";
  }

  @Override
  public String getSessionId() {
    return "";
  }

  @Override
  public String getDeviceId() {
    return "";
  }

  @Override
  public String getRegion() {
    return "";
  }

  @Override
  public int getVersionCode() {
    return 0;
  }

  @Override
  public String getChannel() {
    return "";
  }

  @Override
  public String getPlatform() {
    return "";
  }

  @Override
  public String getSourceType() {
    // The only fixed non-empty string in this class.
    return "UNSPECIFIED";
  }

  @Override
  public int getFlags() {
    return 0;
  }

  @Override
  public String getBrand() {
    return "";
  }

  @Override
  public String getModel() {
    return "";
  }

  @Override
  public String getLocale() {
    return "";
  }

  @Override
  public String getLanguage() {
    return "";
  }

  @Override
  public String getCountry() {
    return "";
  }

  @Override
  public boolean isOnline() {
    return false;
  }

  @Override
  public void onEnable() {

  }

  @Override
  public void onDisable() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public boolean isPremium() {
    return false;
  }

  @Override
  public boolean isEnabled() {
    // False here makes CommercialManager.isEnabled false, so onSelectionChanged and
    // dispatchMessage return without acting.
    return false;
  }

  @Override
  public Context getContext() {
    // No context is available, so CommercialManager.getContext returns null until real settings
    // are set.
    return null;
  }

  @Override
  public void setComposingText(CharSequence composingText) {

  }

  @Override
  public String getAccountId() {
    return null;
  }

  @Override
  public boolean isSyncing() {
    return false;
  }
}
