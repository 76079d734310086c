package com.android.utils.hades.schedule;

import android.text.TextUtils;

import com.android.utils.hades.sdk.Strings;

/**
 * this class represents a time window, which has a start {@link TimeOfDay} and end {@link
 * TimeOfDay}. and a valid time window shall have end >= start.
 */
public class TimeWindow {

    private static final String SEPARATOR = Strings.decode("");

    private String rawValue;

    private TimeOfDay start;
    private TimeOfDay end;

    public TimeWindow() {
        start = new TimeOfDay();
        end = new TimeOfDay();

        // set the default values
        start.hour = 0;
        start.minute = 0;
        end.hour = 23;
        end.minute = 59;
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * parse out the time representation in a window
     */
    public boolean parse(String hours) {
        rawValue = hours;

        if (TextUtils.isEmpty(hours)) {
            return false;
        }

        int indexOfSeparator = hours.indexOf(SEPARATOR);
        if (indexOfSeparator == -1 || indexOfSeparator + 1 > hours.length()) {
            // if the separator can't be found, or it's place to the end of the string, which make
            // the window invalid.
            return false;

        } else {
            String startTime = hours.substring(0, indexOfSeparator);
            String endTime = hours.substring(indexOfSeparator + 1);

            boolean startParsed = start.parse(startTime);
            boolean endParsed = end.parse(endTime);

            return (startParsed && endParsed);
        }
    }

    /**
     * the time window is valid, only if the start and end times are valid. which means both have to
     * be a valid time of day and end time can't be before start.
     */
    boolean isValid() {
        return (start.isSet() && end.isSet() && end.isAtOrAfter(start));
    }

    /**
     * check whether the given time of day is active
     */
    boolean isActiveAt(TimeOfDay time) {
        if (time == null) {
            return false;
        }

        if (!isValid()) {
            return false;
        }

        return time.isAtOrAfter(start) && (end.isAtOrAfter(time));
    }

    @Override
    public String toString() {
        return "";
    }
}
