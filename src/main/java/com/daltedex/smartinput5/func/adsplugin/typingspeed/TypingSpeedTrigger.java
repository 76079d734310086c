/*
 * Tracks commit totals, derives a level from them, and decides when to send a TypingSpeedCmd for
 * an ad, moving between idle, requesting and loaded states. update drives this: TypingSpeedManager
 * calls it with fresh TypingStats, and it may resend when the level changes, retry once the retry
 * window after a failure has passed, or refresh a loaded ad after the refresh interval.
 * TriggerResponseHandler then writes the response into the public fields and sets the next state.
 * Listeners sit in a copy-on-write list, so they can be notified while others are added or
 * removed.
 */
package com.daltedex.smartinput5.func.adsplugin.typingspeed;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.net.HttpRequestSender;
import com.daltedex.smartinput5.net.cmd.TypingSpeedCmd;

import java.util.concurrent.CopyOnWriteArrayList;

public class TypingSpeedTrigger
{
    public static final int STATE_IDLE = 0;
    public static final int STATE_REQUESTING = 1;
    public static final int STATE_LOADED = 2;
    /**
     * Two hours: a loaded ad is requested again once this much time has passed since the last
     * request.
     */
    private static final long REFRESH_INTERVAL_MS = 7200000L;
    /**
     * Seven minutes: after a failed response, idle updates within this window only report failure
     * instead of requesting again.
     */
    private static final long RETRY_INTERVAL_MS = 420000L;
    public int state;
    public int commitCount;
    /**
     * Holds today's combined commit count, set in update, not a duration.
     */
    public int timeCount;
    public int adCount;
    public String adTitle;
    public String adSubtitle;
    public String adButtonText;
    public String adImageUrl;
    public String adLinkUrl;
    public int level;
    /**
     * True when the level from total commits differs from the level of stored setting 470. It
     * makes the request carry a level and lets the response replace the ad content.
     */
    public boolean levelChanged;
    CopyOnWriteArrayList<TypingSpeedListener> listeners;
    long lastRequestTime;
    public int settingLevel;
    long lastFailureTime;
    private HttpRequestSender currentRequest;
    
    public TypingSpeedTrigger() {
        this.state = STATE_IDLE;
        this.listeners = new CopyOnWriteArrayList<TypingSpeedListener>();
    }
    
    public void addListener(final TypingSpeedListener listener) {
        // A listener already in the list is not added twice.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }
    
    public void removeListener(final TypingSpeedListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }
    
    /**
     * 更新统计数据, 决定是否重新拉取广告。
     */
    public void update(TypingStats stats) {
    	update(stats, false);
    }
    
    public void update(TypingStats stats, boolean debugStats) {
        // 更新统计数据。
        int totalCommits = stats.westernCommitTotal + stats.chineseCommitTotal;
        int todayCommits = stats.westernCommitToday + stats.chineseCommitToday;
        // With no commits in total or today, the counts are stored and the state drops to idle,
        // with no request and no listener notified.
        if (totalCommits == 0 || todayCommits == 0) {
            this.commitCount = totalCommits;
            this.timeCount = todayCommits;
            this.state = STATE_IDLE;
            return;
        }
        
        long now = System.currentTimeMillis();
        this.commitCount = totalCommits;
        this.timeCount = todayCommits;
        
        // Debug mode always sends a request, skipping the level, retry and refresh checks and the
        // listener notification.
        if(debugStats){
        	requestAd(stats.westernCommitToday, stats.westernTimeToday, stats.chineseCommitToday, stats.chineseTimeToday);
        	return;
        }
        
        // 重新计算 level。
        this.settingLevel = Settings.getInstance().getIntSetting(470);
        int newLevel = levelFor(this.commitCount);
        boolean levelUpdated = false;
        // For 150 total commits, levelFor gives 2 (100 ≤ 150 < 500). If setting 470 holds 50, its
        // level is 1, so levelChanged becomes true. A new request is forced only if 2 also differs
        // from the level kept from the previous update.
        if (newLevel != levelFor(this.settingLevel)) {
            this.levelChanged = true;
            newLevel = levelFor(this.commitCount);
            levelUpdated = (this.level != newLevel);
            this.level = newLevel;
        }
        else {
            this.levelChanged = false;
            this.level = newLevel;
        }
        boolean requested = false;
        if (levelUpdated) {
            // A request still running is cancelled before the new one for the new level is sent.
            if (this.currentRequest != null) {
                this.currentRequest.cancel();
            }
            this.state = TypingSpeedTrigger.STATE_IDLE;
            this.requestAd(stats.westernCommitToday, stats.westernTimeToday, stats.chineseCommitToday, stats.chineseTimeToday);
            requested = true;
        }
        else if (this.state == STATE_IDLE) {
            // Within seven minutes after a failure, listeners get onAdFailed instead of a new
            // request. A failure time later than now, after the clock moved back, falls through
            // and requests.
            if (now - lastFailureTime < RETRY_INTERVAL_MS && now >= lastFailureTime) {
                for(TypingSpeedListener listener : listeners) {
                	listener.onAdFailed();
                }
            }
            else {
                this.requestAd(stats.westernCommitToday, stats.westernTimeToday, stats.chineseCommitToday, stats.chineseTimeToday);
                requested = true;
            }
        }
        else if (this.state == STATE_LOADED && (now - lastRequestTime >= REFRESH_INTERVAL_MS || now < lastRequestTime)) {
            this.requestAd(stats.westernCommitToday, stats.westernTimeToday, stats.chineseCommitToday, stats.chineseTimeToday);
            requested = true;
        }

        // The flag passed is true when this update sent no request.
        for(TypingSpeedListener listener : listeners) {
        	listener.onSpeedChanged(!requested);
        }
    }
    
    public void updateStats(TypingStats stats) {
    	update(stats);
    }
    
    /**
     * Asks for the ad with today's western and Chinese commit and time counts.
     */
    private void requestAd(final int westernCommits, final int westernTime, final int chineseCommits, final int chineseTime) {
        this.adCount = 0;        
        final TypingSpeedCmd request = new TypingSpeedCmd();
        request.westernCommit = westernCommits;
        request.westernTime = westernTime;
        request.chineseCommit = chineseCommits;
        request.chineseTime = chineseTime;
        // A level is sent only after a level change, and it is one less than the computed level,
        // so level 1 goes out as 0.
        if (levelChanged) {
            request.level = this.level - 1;
        }
        this.currentRequest = new HttpRequestSender(request);
        // The state becomes requesting before sending, so later updates neither retry nor refresh
        // until the handler sets it again.
        this.state = STATE_REQUESTING;
        // Set at send time; the response handler sets it again on success.
        this.lastRequestTime = System.currentTimeMillis();
        this.currentRequest.send(new TriggerResponseHandler(this));
    }
    
    /**
     * Clears title, subtitle, button text and link and goes idle; adImageUrl, adCount and level
     * are left unchanged.
     */
    public void reset() {
        this.state = STATE_IDLE;
        this.adTitle = null;
        this.adSubtitle = null;
        this.adLinkUrl = null;
        this.adButtonText = null;
    }
    
    /**
     * Returns the smallest level, starting from 1, whose threshold is above the score: 0 to 99
     * gives 1, 100 to 499 gives 2, 500 to 1499 gives 3.
     */
    public static int levelFor(final int score) {
        int level;
        for (level = 1; score >= scoreOf(level); ++level) {}
        return level;
    }
    
    public static int scoreOf(final int n) {
        if (n == 0) {
            return 0;
        }
        // Takes n^2.5 times 100 and truncates it, then integer division rounds down to a multiple
        // of 100. For n = 2: 565.68 gives 565, then 500. For n = 3: 1558 gives 1500. For n = 4:
        // 3200.
        return (int) (Math.pow(n, 2.5) * 100.0) / 100 * 100;
    }
}
