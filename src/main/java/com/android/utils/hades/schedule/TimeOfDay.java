package com.android.utils.hades.schedule;

import android.text.TextUtils;

import com.android.utils.hades.sdk.Strings;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class TimeOfDay {
    private static final int UNSET = -1;

    private static final String SEPARATOR = Strings.decode("");

    /**
     * hour of the day, in 24 hours format
     */
    int hour;

    /**
     * minute of the hour
     */
    int minute;

    public TimeOfDay() {
        hour = UNSET;
        minute = UNSET;

    }

    public boolean parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;

        } else {
            int indexOfSeparator = time.indexOf(SEPARATOR);
            // if the separator can't be found, the current values are kept and checked below
            if (indexOfSeparator != -1 && indexOfSeparator + 1 <= time.length()) {
                String hourString = time.substring(0, indexOfSeparator);
                String minuteString = time.substring(indexOfSeparator + 1);

                // try to convert to integers
                try {
                    hour = Integer.parseInt(hourString);
                    minute = Integer.parseInt(minuteString);
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                    hour = UNSET;
                    minute = UNSET;
                }
            }

            if (this.hour == UNSET || this.minute == UNSET) {
                // the string format can't be parsed
                hour = UNSET;
                minute = UNSET;
                return false;
            }

            if (hour < 0 || minute < 0) {
                // negative values are not valid
                hour = UNSET;
                minute = UNSET;
                return false;
            }

            if (hour >= 24 || minute >= 60) {
                // this time is not valid
                hour = UNSET;
                minute = UNSET;
                return false;
            }

            return true;
        }
    }

    /**
     * if this time of day have set
     */
    public boolean isSet() {
        return (this.hour != UNSET && this.minute != UNSET);
    }

    /**
     * if this time occurs at same time or after the param time
     */
    public boolean isAtOrAfter(TimeOfDay time) {
        if (time == null) {
            return false;

        } else if (this.hour > time.hour) {
            return true;

        } else if (this.hour < time.hour) {
            return false;

        } else {
            // hours are the same, see on minutes
            return (this.minute >= time.minute);
        }
    }

    @Override
    public String toString() {
        return "";
    }
}
