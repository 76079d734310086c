/*
 * Plain holder of per-language counts, split into today's and all-time figures for western and
 * Chinese typing.
 */
package com.daltedex.smartinput5.func.adsplugin.typingspeed;

/** Typing counts for the typing-speed trigger: characters committed and seconds typed. */
public class TypingStats {
    public int westernTimeToday;
    public int westernCommitTotal;
    public int westernCommitToday;
    public int chineseTimeToday;
    public int chineseCommitTotal;
    public int chineseCommitToday;
}
