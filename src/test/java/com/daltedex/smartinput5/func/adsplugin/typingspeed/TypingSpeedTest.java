/*
 * Drives TypingSpeedTrigger two ways: through real key presses on a running keyboard, and by
 * calling update with hand-built TypingStats. StandInServer records every /ads/typing_speed
 * request. The listener appends each callback to heard as a short string, so a test can assert the
 * exact order of speed, loaded and failed events. Replies come back asynchronously, so the tests
 * wait on heard before they read request bodies or the trigger's state, commitCount, adCount and
 * adTitle fields. setUp clears the TypingSpeedManager singleton so that each test gets a manager
 * bound to its own ImeHost.
 */
package com.daltedex.smartinput5.func.adsplugin.typingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.standin.Exchange;
import com.daltedex.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * What is typed is counted; when the keyboard opens, the trigger computes the level and asks
 * the stand-in server for the typing-speed ad when it is due, and tells its listeners the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class TypingSpeedTest {
    private StandInServer server;
    private ImeHost host;
    /**
     * The shared callback log; its toString gives forms like "[speed false, loaded]", which the
     * tests compare whole.
     */
    private final List<String> heard = new ArrayList<>();

    private final TypingSpeedListener listener = new TypingSpeedListener() {
        @Override
        public void onSpeedChanged(boolean cached) {
            // The cached flag is recorded as given; the tests see true only on updates that send
            // no new request.
            heard.add("speed " + cached);
        }

        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdFailed() {
            heard.add("failed");
        }

        @Override
        public void onReset() {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Without clearing the static field, the manager from an earlier test would be reused,
        // with its counts and its old service.
        ReflectionHelpers.setStaticField(TypingSpeedManager.class, "instance", null);
        server = StandIn.start();
        // An empty token is the baseline; the failure test sets a different token before its
        // update and then hears failed.
        AuthManager.getInstance().setAuthToken("");
        // The keyboard's input starts here, and starting it again later counts as opening the
        // keyboard once more.
        host = new ImeHost().startInput();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    /** The last typing-speed request the server got. */
    private Exchange lastRequest() {
        List<Exchange> requests = server.getRequests("/ads/typing_speed");
        // There must be at least one request: on an empty list, get(size - 1) throws.
        return requests.get(requests.size() - 1);
    }

    private static TypingStats stats(int total, int today) {
        TypingStats stats = new TypingStats();
        stats.westernCommitTotal = total;
        stats.westernCommitToday = today;
        // Time today is fixed at 60, so only the two commit counts vary between calls.
        stats.westernTimeToday = 60;
        return stats;
    }

    @Test
    public void typingCountsAndOpeningTheKeyboardFetchesTheAd() throws Exception {
        TypingSpeedTrigger trigger = TypingSpeedManager.getInstance(host.ims).getTracker();
        trigger.addListener(listener);
        SoftKeyboardView view = Engine.getInstance().getWidgetManager().getKeyboardView();
        // Three presses, one of them the space key; each one counts, as the later asserts of
        // western_commit and commitCount equal to 3 show.
        for (String key : new String[] {"sk_2_4", "sk_sp", "sk_2_3"}) {
            ImeHost.press(view, view.getKeyboard().getKey(key));
        }
        // Reopening input is what makes the trigger compute the level and ask for the ad.
        host.startInput();
        // waitFor polls until the asynchronous reply has reached the listener, so the asserts
        // below see the finished state.
        StandIn.waitFor(() -> heard.contains("loaded"));
        assertEquals("[speed false, loaded]", heard.toString());
        assertEquals(3, lastRequest().getBodyJson().get("western_commit").getAsInt());
        assertEquals(3, trigger.commitCount);
        assertEquals(1, trigger.adCount);
        assertEquals(TypingSpeedTrigger.STATE_LOADED, trigger.state);
    }

    @Test
    public void newLevelIsSentAndItsAdTaken() throws Exception {
        // The boundaries asserted: up to 99 is level 1, 100 starts level 2, 500 starts level 3 and
        // 1500 starts level 4.
        assertEquals(1, TypingSpeedTrigger.levelFor(99));
        assertEquals(2, TypingSpeedTrigger.levelFor(100));
        assertEquals(3, TypingSpeedTrigger.levelFor(500));
        assertEquals(4, TypingSpeedTrigger.levelFor(1500));

        TypingSpeedTrigger trigger = new TypingSpeedTrigger();
        trigger.addListener(listener);
        // All-zero stats leave the trigger idle and fire no callback, which is why the final log
        // starts with the next update's "speed false".
        trigger.update(stats(0, 0));
        assertEquals(TypingSpeedTrigger.STATE_IDLE, trigger.state);
        trigger.update(stats(150, 40));
        StandIn.waitFor(() -> heard.contains("loaded"));
        assertEquals(1, lastRequest().getBodyJson().get("level").getAsInt());
        // The title carries today's count of 40 taken from the stats passed in.
        assertEquals("40 words today", trigger.adTitle);

        // loaded less than two hours ago: nothing is asked
        Exchange request = lastRequest();
        trigger.update(stats(160, 50));
        // assertSame on the Exchange object proves no request was recorded, since a new one would
        // be a different instance.
        assertSame(request, lastRequest());
        assertEquals("[speed false, loaded, speed true]", heard.toString());
    }

    @Test
    public void failedReplyHoldsTheNextRequest() throws Exception {
        TypingSpeedTrigger trigger = new TypingSpeedTrigger();
        trigger.addListener(listener);
        // With this token the reply fails, and the trigger falls back to idle instead of staying
        // loading.
        AuthManager.getInstance().setAuthToken("stale");
        trigger.update(stats(20, 20));
        StandIn.waitFor(() -> heard.contains("failed"));
        assertEquals(TypingSpeedTrigger.STATE_IDLE, trigger.state);
        // The failed request's body carries no level field.
        assertNull(lastRequest().getBodyJson().get("level"));

        Exchange request = lastRequest();
        trigger.update(stats(30, 30));
        // The next update sends nothing, so a failed reply holds back requests just as a loaded ad
        // does.
        assertSame(request, lastRequest());
        // failed appears twice even though only one request went out, so the held update still
        // tells listeners about the failure before its speed event.
        assertEquals("[speed false, failed, failed, speed true]", heard.toString());
    }
}
