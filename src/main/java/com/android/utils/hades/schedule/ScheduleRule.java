package com.android.utils.hades.schedule;

import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.android.utils.hades.sdk.Strings;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class defines how we extract rules from a function config. after rules are parsed, you
 * can use {@link #isActiveAt(long)} to check if the rule is active at a given time.
 */
public class ScheduleRule {
    private static final int UNSET = -1;

    private static final String KEY_DAYS = Strings.decode("");

    public static final String KEY_ENABLED = Strings.decode("");

    private static final String KEY_INTERVAL = Strings.decode("");

    private static final String KEY_WINDOWS = Strings.decode("");

    private static final String KEY_MAX_COUNT = Strings.decode("");

    public static final String KEY_DAY_GROUPS = Strings.decode("");

    private static final String TAG = RuleManager.TAG;

    /**
     * the time windows, available at each allowed day
     */
    private ArrayList<TimeWindow> windows;

    /**
     * valid days of a week
     */
    private HashSet<Integer> allowedDays;

    /**
     * maximum display count allowed per day
     */
    private int maxCount;

    /**
     * the interval between two displays, in seconds
     */
    private long intervalSeconds;

    private static final Calendar CALENDAR = Calendar.getInstance();

    private static final TimeOfDay currentTime = new TimeOfDay();

    public ScheduleRule() {
        allowedDays = new HashSet<Integer>();
        windows = new ArrayList<TimeWindow>();
        // without windows in the config, the rule is active all day
        windows.add(new TimeWindow());
    }

    public void parse(JSONObject rule) {
        if (rule == null) {
            // this rule is not valid, won't show
            return;
        }

        // parse interval first
        intervalSeconds = rule.optInt(KEY_INTERVAL);

        // parse all the days in a week in which this rule is available
        rule.optString(KEY_DAYS);
        JSONArray dayGroups = rule.optJSONArray(KEY_DAY_GROUPS);

        if (dayGroups == null) {
            // set any day can use
            allowedDays.add(1);
            allowedDays.add(2);
            allowedDays.add(3);
            allowedDays.add(4);
            allowedDays.add(5);
            allowedDays.add(6);
            allowedDays.add(7);
        } else {
            for (int i = 0; i < dayGroups.length(); i++) {
                // try to parse out the days in this group
                JSONObject dayGroup = null;
                try {
                    dayGroup = dayGroups.getJSONObject(i);
                    String days = dayGroup.optString(KEY_DAYS);
                    allowedDays.addAll(parseDays(days));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        // get the max display count
        maxCount = rule.optInt(KEY_MAX_COUNT, Integer.MAX_VALUE);

        // parse the time windows
        String windowsString = rule.optString(KEY_WINDOWS);
        if (!TextUtils.isEmpty(windowsString)) {
            // if we can parse out windows string, use the config settings
            windows.clear();

            String[] windowStrings = windowsString.split(Strings.decode(""));

            for (String item : windowStrings) {
                TimeWindow window = new TimeWindow();
                window.parse(item);

                if (window.isValid()) {
                    windows.add(window);
                }
            }
        }
    }

    public int getMaxCount() {
        return maxCount == UNSET ? Integer.MAX_VALUE : maxCount;
    }

    /**
     * return the interval between two displays, in milliseconds
     */
    public long getIntervalMillis() {
        return intervalSeconds == UNSET ? 0 : TimeUnit.SECONDS.toMillis(intervalSeconds);
    }

    /**
     * parse out the days from the parameter
     */
    private static List<Integer> parseDays(String value) {
        String[] items = value.split(Strings.decode(""));
        List<Integer> results = new ArrayList<Integer>();
        for (String item : items) {
            try {
                int day = Integer.valueOf(item);
                if (day < 1 || day > 7) {
                    // this is not a valid day value in a week

                } else {
                    results.add(day);
                }
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return results;
    }

    /**
     * return the first active window at a given time, null if no one is active
     *
     * @param time timestamp in millis.
     */
    private TimeWindow findWindow(long time) {
        TimeOfDay timeOfDay = toTimeOfDay(time);
        for (TimeWindow window : windows) {
            if (window == null) {
                continue;
            }

            if (window.isActiveAt(timeOfDay)) {
                return window;
            }
        }
        return null;
    }

    /**
     * convert time to time of day
     */
    private TimeOfDay toTimeOfDay(long time) {
        CALENDAR.setTimeInMillis(time);
        int hour = CALENDAR.get(Calendar.HOUR_OF_DAY);
        int minute = CALENDAR.get(Calendar.MINUTE);
        currentTime.hour = hour;
        currentTime.minute = minute;
        return currentTime;
    }

    public boolean isActiveAt(long time) {
        CALENDAR.setTimeInMillis(time);
        TimeWindow window = findWindow(time);
        boolean isCurrentWindowActive = (window != null);
        int calendarDay = CALENDAR.get(Calendar.DAY_OF_WEEK);
        // convert the Sunday-first week day to 1 (Monday) .. 7 (Sunday)
        int weekDay = (calendarDay + 5) % 7 + 1;
        boolean isCurrentDayAllowed = isAllowedDay(weekDay);

        return isCurrentWindowActive && isCurrentDayAllowed;
    }

    /**
     * tell if the rule allows the given day.
     *
     * @param day weekday, 1 to 7, Monday to Sunday.
     */
    private boolean isAllowedDay(@IntRange(from = 1, to = 7) int day) {
        for (Integer allowedDay : allowedDays) {
            if (allowedDay == day) {
                return true;
            }
        }
        return false;
    }
}
