/*
 * Holds raw typing counts and turns them into a per-minute rate.
 */
package com.daltedex.smartinput5.func;

/** Typing speed figures. */
public class TypingSpeedData {
    /** Characters committed, and the seconds spent typing them. */
    public static class Meta {
        public int commit;
        public int time;
    }

    /** Characters per minute. */
    public static int getSpeed(int commit, int seconds) {
        // For example, 120 characters in 90 seconds gives 120 * 60 / 90 = 80; seconds must not be
        // 0.
        return commit * 60 / seconds;
    }
}
