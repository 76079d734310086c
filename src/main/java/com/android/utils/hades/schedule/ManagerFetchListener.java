/*
 * Callback that stores the rules a ConfigFetchTask fetched into its RuleManager's shared
 * parsedRules map.
 */
package com.android.utils.hades.schedule;

import java.util.List;

class ManagerFetchListener implements ConfigFetchTask.ResultListener {
    final RuleManager manager;

    ManagerFetchListener(RuleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRulesFetched(int id, List<ScheduleRule> rules) {
        // Replaces any earlier list kept for this id.
        manager.parsedRules.put(id, rules);
    }
}
