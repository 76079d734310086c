/*
 * Declares the configuration contract an app supplies: setup from an Android Context, read-only
 * app, user, device and locale details, status flags, typed key-value writes, event hooks that
 * take an event id and an argument map, and access to schedule rules, a rule parser, id-keyed name
 * and description maps, and a notification channel.
 */
package com.android.utils.hades.config;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface AppConfig {
    void initialize(Context context);

    String getProcessName();

    String getVersionName();

    String getUserId();

    String getChannel();

    int getSdkVersion();

    String getAppKey();

    String getChannelId();

    int getVersionCode();

    String getCountry();

    String getMediaSource();

    String getLanguage();

    boolean isDebug();

    boolean isRegistered();

    boolean isLimited();

    boolean isTestMode();

    void putString(String key, String description);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    /**
     * logEvent, reportEvent and recordEvent share one signature, with argument values typed as
     * Object.
     */
    void logEvent(String eid, Map<String, Object> args);

    void reportEvent(String eid, Map<String, Object> args);

    void recordEvent(String eid, Map<String, Object> args);

    ScheduleConfig getScheduleRule();

    ParserConfig getRuleParser();

    String getDeviceId();

    HashMap<Integer, String> getNameMap();

    HashMap<Integer, String> getDescriptionMap();

    boolean isEnabled();

    NotificationChannel getNotificationChannel();
}
