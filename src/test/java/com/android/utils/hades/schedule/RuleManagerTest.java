/*
 * Checks under Robolectric that RuleManager lets a registered function show only once its rules
 * are fetched and parsed. Recorded uses count against each rule's interval and daily limit, and a
 * function without rules falls back to the default the caller passes. It also checks that a
 * ScheduleRule is active only on its listed week days. Each test starts from a new singleton, and
 * because fetching runs apart from the caller, tests poll parsedRules before asserting.
 */
package com.android.utils.hades.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.daltedex.smartinput5.StandIn;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules of a registered function come through the mediation SDK (started with the app),
 * and canShow decides by them. The hidden keys are the hades decoder stand-in's: all of a rule's
 * keys are one, so the function id that ConfigFetchTask adds gives the rule its interval (id
 * seconds) and its daily count (id), on every day and all day.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleManagerTest {
    private RuleManager manager;

    @Before
    public void setUp() {
        // DateUtils reads the framework's clock, which Robolectric keeps apart: it is set to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Clearing the static instance makes getInstance build a new manager, so rules and usage
        // counts from an earlier test never reach the next.
        ReflectionHelpers.setStaticField(RuleManager.class, "instance", null);
        manager = RuleManager.getInstance();
    }

    /** Registers the function and asks until its fetched rules are in (each call fetches again). */
    private void fetched(int id, String version, String config) throws Exception {
        manager.register(id);
        MediationManager.getInstance().setFunctionConfig(id, version, config);
        // canShow starts a fetch whose result arrives later, which is why the id is then polled
        // for in parsedRules rather than asserted at once.
        manager.canShow(id);
        StandIn.waitFor(() -> manager.parsedRules.containsKey(id));
    }

    @Test
    public void registeredFunctionShowsByItsFetchedRuleAndCountsItsUse() throws Exception {
        manager.register(1);
        MediationManager.getInstance().setFunctionConfig(1, "1", "[{}]");
        // This first canShow only starts the fetch, so with no rules in yet the answer is false.
        assertFalse(manager.canShow(1));
        fetched(1, "1", "[{}]");
        fetched(2, "1", "[{}]");
        // Function 1 now has its one rule, and with no use recorded it may show.
        assertTrue(manager.canShow(1));

        manager.recordUsage(1);
        manager.recordUsage(2);
        // Function 2's rule has a 2-second interval (its id in seconds), so straight after a use
        // it is refused.
        assertFalse(manager.canShow(2));
        // 2.1 s outlasts both intervals (1 s and 2 s), leaving only the daily counts to decide: 1
        // of 1 used against 1 of 2.
        Thread.sleep(2100);
        // both intervals are over: function 1 has used its one show of the day, 2 has one more
        assertFalse(manager.canShow(1));
        assertTrue(manager.canShow(2));
    }

    @Test
    public void withoutRulesTheDefaultDecides() throws Exception {
        // an empty config fetches no rule
        fetched(4, "1", "");
        assertEquals(0, manager.parsedRules.get(4).size());
        // An empty rule list means no rule applies, so the default passed in is returned, while
        // plain canShow refuses.
        assertTrue(manager.canShowWithDefault(4, true));
        assertFalse(manager.canShow(4));

        // an unregistered function fetches none; a config without a version is a failed fetch,
        // and the rules fetched before stay
        MediationManager.getInstance().setFunctionConfig(3, "1", "[{}]");
        fetched(5, "1", "[{}, {}]");
        // A null version makes this fetch fail, and that failure must leave the two rules parsed
        // earlier for function 5 in place.
        MediationManager.getInstance().setFunctionConfig(5, null, "[]");
        assertTrue(manager.canShowWithDefault(3, true));
        manager.canShow(5);
        // No result is awaited here because none should arrive, so the test sleeps and drains the
        // main looper to let any late fetch land before checking that nothing changed.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(manager.parsedRules.containsKey(3));
        assertEquals(2, manager.parsedRules.get(5).size());
    }

    @Test
    public void ruleIsActiveOnItsWeekDaysOnly() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar numbers Sunday 1 to Saturday 7; (d + 5) % 7 + 1 turns that into Monday 1 to
        // Sunday 7, e.g. Sunday: (1 + 5) % 7 + 1 = 7, Monday: (2 + 5) % 7 + 1 = 1.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        ScheduleRule rule = new ScheduleRule();
        // Builds a rule whose one week-day list holds only today's number, under the empty key
        // used for all of a rule's keys here.
        rule.parse(new JSONObject().put("", new org.json.JSONArray().put(new JSONObject().put("", "" + today))));
        assertTrue(rule.isActiveAt(now.getTimeInMillis()));
        // The same moment a day later falls on another week day, so the rule is inactive then.
        assertFalse(rule.isActiveAt(now.getTimeInMillis() + 24 * 60 * 60 * 1000L));
        // a rule without time windows is active all day
        ScheduleRule allDay = new ScheduleRule();
        allDay.parse(new JSONObject());
        assertTrue(allDay.isActiveAt(now.getTimeInMillis()));
    }
}
