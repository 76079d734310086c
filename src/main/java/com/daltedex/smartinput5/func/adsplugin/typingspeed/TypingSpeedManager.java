/*
 * Lazily created singleton that owns one TypingSpeedTrigger and feeds it fresh typing statistics.
 * refresh reloads the TypingSpeedService, reads total commit counts plus today's commit counts and
 * times for western and Chinese input, and packs them into a TypingStats. It hands that to the
 * trigger, which decides whether to request an ad. refresh does nothing until AppEnvironment is
 * initialized.
 */
package com.daltedex.smartinput5.func.adsplugin.typingspeed;

import android.content.Context;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.TypingSpeedData;
import com.daltedex.smartinput5.func.TypingSpeedService;

import java.util.Calendar;

public class TypingSpeedManager
{
    private static TypingSpeedManager instance;
    private TypingSpeedTrigger tracker;
    
    /**
     * The context is neither stored nor used.
     */
    private TypingSpeedManager(Context context) {
        tracker = new TypingSpeedTrigger();
    }
    
    public static TypingSpeedManager getInstance(Context context) {
        // The context matters only for the first call; later calls return the same instance
        // whatever context is passed.
        if (TypingSpeedManager.instance == null) {
            TypingSpeedManager.instance = new TypingSpeedManager(context);
        }
        return TypingSpeedManager.instance;
    }
    
    public void refresh(boolean debugStats){
    	if (AppEnvironment.isInitialized()) {
            TypingStats stats = collectStats();
            tracker.update(stats, debugStats);
        }
    }
    
    public TypingSpeedTrigger getTracker()
    {
        return tracker;
    }
    
    private TypingStats collectStats() {
        TypingSpeedService typingSpeedService = AppEnvironment.getInstance().getTypingSpeedService();
        // reload runs first so the reads below see the service's reloaded data.
        typingSpeedService.reload();
        
        TypingSpeedData.Meta westernTypingData = typingSpeedService.getTotalMeta("western",0);
        TypingSpeedData.Meta chineseTypingData = typingSpeedService.getTotalMeta("chinese",0);
        // A missing total counts as zero commits.
        int commitTotalWestern = (westernTypingData != null)? westernTypingData.commit : 0;
        int commitTotalChinese = (chineseTypingData != null)? chineseTypingData.commit : 0;
        
        Calendar calendar = Calendar.getInstance();
        // Hours before 5 AM count toward the previous day. At 02:30 on 10 March the daily stats
        // for 9 March are read; at 03:00 on 1 January, Calendar.add rolls back to 31 December.
        if(calendar.get(Calendar.HOUR_OF_DAY) < 5){
        	calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        // The month passed is Calendar's zero-based month (January is 0), and no year is passed.
        TypingSpeedData.Meta westernTypingDataToday = typingSpeedService.getDailyMeta("western",0,calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        TypingSpeedData.Meta chineseTypingDataToday = typingSpeedService.getDailyMeta("chinese",0,calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        
        int timeWesternToday = 0;
        int commitWesternToday = 0;
        int commitChineseToday = 0;
        int timeChineseToday = 0;
        
        // Without daily data, today's commits and time stay 0 for that language.
        if (westernTypingDataToday != null){
            commitWesternToday = westernTypingDataToday.commit;
            timeWesternToday = westernTypingDataToday.time;
        }
        if (chineseTypingDataToday != null){
            commitChineseToday = chineseTypingDataToday.commit;
            timeChineseToday = chineseTypingDataToday.time;
        }
        
        TypingStats stats = new TypingStats();
        stats.westernTimeToday=timeWesternToday;
        stats.westernCommitTotal=commitTotalWestern;
        stats.westernCommitToday=commitWesternToday;
        stats.chineseTimeToday=timeChineseToday;
        stats.chineseCommitTotal=commitTotalChinese;
        stats.chineseCommitToday=commitChineseToday;
        return stats;
    }
}
