/*
 * Sends TypingSpeedCmd through HttpRequestSender to the server StandIn.start() provides, and
 * drives the cloud settings screen's sign-out. It then inspects both the request the server
 * recorded and the state the reply left. send() fills the command, clears responses and blocks
 * until the sender's callback has added the finished command. Each test therefore reads parsed
 * fields from the same object it sent. AppEnvironment is released before and after each test, so
 * auth and settings do not carry over between tests.
 */
package com.daltedex.smartinput5.net.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.net.HttpRequestSender;
import com.daltedex.smartinput5.ui.settings.TouchPalCloudActivity;
import com.daltedex.standin.Exchange;
import com.daltedex.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A server command through HttpRequestSender and HttpCmdBase: the request as built and sent,
 * the reply parsed, the auth_token cookie stored, error_code 1001 clearing the token.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCmdBaseTest {
    private StandInServer server;
    /**
     * Filled by the sender's callback; send() clears it first so the wait ends only on this
     * request's reply.
     */
    private final List<HttpCmdBase> responses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AppEnvironment.release();
        AppEnvironment.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppEnvironment.release();
    }

    private TypingSpeedCmd send(int westernCommit) throws Exception {
        TypingSpeedCmd cmd = new TypingSpeedCmd();
        cmd.westernCommit = westernCommit;
        cmd.westernTime = 60;
        cmd.level = 2;
        responses.clear();
        new HttpRequestSender(cmd).send(responses::add);
        StandIn.waitFor(() -> !responses.isEmpty());
        return cmd;
    }

    @Test
    public void commandIsSentParsedAndItsTokenKept() throws Exception {
        AuthManager.getInstance().setAuthToken("");
        TypingSpeedCmd cmd = send(250);

        Exchange request = server.getRequests("/ads/typing_speed").get(0);
        assertEquals("POST /ads/typing_speed", request.getMethod() + " " + request.getPath());
        // The body goes gzip-compressed with a matching Content-Encoding header, and its JSON
        // keeps the western_commit and level set in send().
        assertTrue(request.isBodyCompressed());
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        assertEquals(250, request.getBodyJson().get("western_commit").getAsInt());
        assertEquals(2, request.getBodyJson().get("level").getAsInt());
        assertTrue(request.getHeader("User-Agent").startsWith("TouchPalv5 ("));

        // The reply is parsed into the same command object: status, error code and the ad fields.
        assertEquals(200, cmd.statusCode);
        assertEquals(0, cmd.errorCode);
        assertEquals(3, cmd.adCount);
        assertEquals("250 words today", cmd.title);
        // Starting from an empty token, the token the server set is now AuthManager's, and setting
        // 204 has been given a positive value.
        assertEquals(server.getAuthToken(), AuthManager.getInstance().getAuthToken());
        assertTrue(Settings.getInstance().getIntSetting(204) > 0);

        // A second command must carry that stored token back as the auth_token cookie.
        send(1);
        assertEquals("auth_token=" + server.getAuthToken(),
                server.getRequests("/ads/typing_speed").get(1).getHeader("Cookie"));
    }

    @Test
    public void expiredTokenIsCleared() throws Exception {
        AuthManager.getInstance().setAuthToken("stale");
        TypingSpeedCmd cmd = send(10);
        // The server rejects the stale token with error_code 1001, and the token is reset to an
        // empty string.
        assertEquals(1001, cmd.errorCode);
        assertEquals("", AuthManager.getInstance().getAuthToken());
    }

    @Test
    public void signingOutSendsTheLogoutWithTheTokenAndKeepsTheGuestSession() throws Exception {
        String token = server.issueToken();
        AuthManager.getInstance().setAuthToken(token);
        Settings.getInstance().setStringSetting(274, "someone");
        // Setting 274 is set before the screen opens; the third child of the screen's root layout
        // is the control clicked below.
        Activity screen = Robolectric.buildActivity(TouchPalCloudActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        // Sign-out is complete once the token changes; polling on that avoids a fixed delay.
        StandIn.waitFor(() -> !token.equals(AuthManager.getInstance().getAuthToken()));

        Exchange request = server.getRequests("/auth/logout").get(0);
        assertEquals("POST", request.getMethod());
        assertEquals("auth_token=" + token, request.getHeader("Cookie"));
        // Unlike the typing-speed command, the logout body is a plain empty JSON object sent
        // without compression.
        assertEquals("{}", request.getBody());
        assertNull(request.getHeader("Content-Encoding"));
        // Afterwards the token is the server's new one rather than empty, and the account no
        // longer counts as logged in.
        assertEquals(server.getAuthToken(), AuthManager.getInstance().getAuthToken());
        assertFalse(TAccountManager.getInstance().isLoggedIn());
    }
}
