package com.android.utils.hades.schedule;

import android.text.format.DateUtils;

import com.android.utils.hades.sdk.Sdk;
import com.android.utils.hades.sdk.Strings;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * this class is responsible to manage function rules
 *
 * each function should have:
 *      (1)  its own parser to parse out the rules
 *      (2)  the function id
 */
public class RuleManager {

    public interface RuleParser {
        List<ScheduleRule> parse(JSONArray array);
    }

    public static final String TAG = "";

    private static volatile RuleManager instance;

    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /** stores all the functions currently enabled */
    private HashSet<Integer> enabledIds;

    /** stores all the rule parsing implementations */
    private final Map<Integer, RuleParser> parsers;

    final Map<Integer, List<ScheduleRule>> parsedRules;

    private RuleManager() {
        enabledIds = new HashSet<Integer>();
        parsers = new ConcurrentHashMap<Integer, RuleParser>();
        parsedRules = new ConcurrentHashMap<Integer, List<ScheduleRule>>();
    }

    /**
     * singleton
     */
    public static RuleManager getInstance() {
        if (instance == null) {
            // double check lock to avoid concurrent issue
            synchronized (RuleManager.class) {
                if (instance == null) {
                    instance = new RuleManager();
                }
            }
        }

        return instance;
    }

    /**
     * register
     *
     * @param id the function id
     */
    public void register(Integer id) {
        if (id == null || id <= 0) {
            // if done right, this should not happen

        } else {
            enabledIds.add(id);

            // a newly registered function uses the default parser
            RuleParser parser = new DefaultRuleParser();
            parsers.put(id, parser);
        }
    }


    /**
     * record id usage time and the usage count of the day
     */
    public void recordUsage(Integer id) {
        long time = System.currentTimeMillis();
        long originalTime = Sdk.prefs.getLong(timeKey(id));
        Sdk.prefs.putLong(timeKey(id), time);

        if (DateUtils.isToday(originalTime)) {
            int originalCount = Sdk.prefs.getInt(countKey(id));
            Sdk.prefs.putInt(countKey(id), originalCount + 1);

        } else {
            // clean usage count from last day
            Sdk.prefs.putInt(countKey(id), 1);
        }
        Sdk.prefs.putLong(timeKey(id), time);
    }

    /**
     * un-register a function
     *
     * @param id the function id
     */
    public void unregister(Integer id) {
        if (id == null) {

        } else {
            enabledIds.remove(id);
            parsers.remove(id);
        }
    }

    /**
     * return true if the function can display
     */
    public boolean canShow(int id) {
        return canShowWithDefault(id, false);
    }

    /**
     * can show the function, with default value if no rule is found
     */
    public boolean canShowWithDefault(int id, boolean defaultValue) {
        fetchRules(id);
        List<ScheduleRule> rules = parsedRules.get(id);
        if (rules == null || rules.size() == 0) {
            // can't fetch the rules for specified id
            return defaultValue ;
        }

        for (ScheduleRule rule : rules) {
            if (rule.isActiveAt(System.currentTimeMillis())) {
                // use the first rule active
                return checkRule(id, rule);
            }
        }

        // no rules active, then won't show any rule
        return false;
    }

    /**
     * return true if the rule can be used now
     */
    private boolean checkRule(Integer id, ScheduleRule rule) {
        if (id == null || rule == null) {
            return false;
        }

        // check interval
        long lastShow = Sdk.prefs.getLong(timeKey(id));
        long now = System.currentTimeMillis();

        if (now - lastShow >= rule.getIntervalMillis()) {
            // now we can display the function

            if (!DateUtils.isToday(lastShow)) {
                // not today, should show
                return true;
            }

            // if this is the same day, then should limited the count
            int originalCount = Sdk.prefs.getInt(countKey(id));

            if (originalCount < rule.getMaxCount()) {
                return true;
            }
        }

        return false;
    }

    /**
     * fetch rules for a specified function id
     */
    private void fetchRules(Integer id) {
        ConfigFetchTask fetchTask = new ConfigFetchTask(id, getParser(id));
        fetchTask.setListener(new ManagerFetchListener(this));
        fetchTask.executeOnExecutor(executor);
    }

    /**
     * return the corresponding rule parser of a function id.
     */
    private RuleParser getParser(int id) {
        return parsers.get(id);
    }

    /**
     * fetch the rules of each enabled function
     */
    public void fetchAllRules() {
        if (enabledIds == null || enabledIds.isEmpty()) {
            return;
        }

        for (Integer id : enabledIds) {
            fetchRules(id);
        }
    }

    /**
     * count key for each id.
     */
    private static String countKey(int id) {
        return Strings.decode("") + id;
    }

    /**
     * time key for each id.
     */
    private static String timeKey(int id) {
        return Strings.decode("") + id;
    }
}
