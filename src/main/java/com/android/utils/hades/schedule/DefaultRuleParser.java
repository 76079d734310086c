/*
 * Turns a function's JSON config into its schedule rules. Each element of the array is handled on
 * its own, and the order of the rules follows the array.
 */
package com.android.utils.hades.schedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rule parser of every registered function: one ScheduleRule for each object of the config,
 * leaving out the objects whose KEY_ENABLED is false.
 */
class DefaultRuleParser implements RuleManager.RuleParser {
    @Override
    public List<ScheduleRule> parse(JSONArray array) {
        List<ScheduleRule> rules = new ArrayList<ScheduleRule>();
        // An empty array gives an empty list, and never null.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // optJSONObject gives null for an element that is not an object, so that element is
            // skipped. A missing KEY_ENABLED counts as true, so only an explicit false drops an
            // object.
            if (object != null && object.optBoolean(ScheduleRule.KEY_ENABLED, true)) {
                ScheduleRule rule = new ScheduleRule();
                rule.parse(object);
                rules.add(rule);
            }
        }
        return rules;
    }
}
