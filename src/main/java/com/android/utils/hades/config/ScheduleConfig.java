package com.android.utils.hades.config;

/** The host's schedule settings for the hades SDK; the SDK reads no member of it yet. */
public interface ScheduleConfig {
}
