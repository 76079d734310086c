/*
 * Drives HttpManager against the /echo route of the server StandIn.start() provides. Each call
 * hands its outcome to an anonymous ApiCallback that fills a Result. The test thread polls that
 * Result through StandIn.waitFor until a status code or an exception lands, then checks what the
 * echo reported about the request. The cases (successful replies, a 404, a body that does not fit
 * the target type, an empty URL) show which outcomes go to onSuccess and which go to onFailure.
 */
package com.daltedex.smartinput5.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.smartinput5.StandIn;
import com.daltedex.standin.StandInServer;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JSON GET and POST through HttpManager, results on the main thread through ApiCallback. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * Mirrors the echo reply that Gson fills: the method used, the query pairs received, the token
     * seen (null when none was sent), and a POST's parsed body.
     */
    static class Echo {
        String method;
        Map<String, String> query;
        String token;
        Map<String, Object> body;
    }

    /**
     * Holds what one callback delivered: code and value from onSuccess, error from onFailure.
     * done() turns true on either, so waitFor also stops on a failure, and code is then still
     * null.
     */
    static class Result<T> {
        Integer code;
        T value;
        Exception error;
        boolean done() {
            return code != null || error != null;
        }
    }

    private String url;

    @Before
    public void setUp() throws Exception {
        StandInServer server = StandIn.start();
        // Every request in this class targets /echo on the host the server reports; the 404 case
        // appends a further segment to it.
        url = "https://" + server.getHost() + "/echo";
    }


    @Test
    public void getAndPostReachTheServerAndParseTheReply() throws Exception {
        final Result<Echo> got = new Result<>();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("q", "word");
        // A null-valued parameter is dropped from the query, which is why the echo below shows
        // only q.
        params.put("none", null);
        HttpManager.getInstance().get(url, params, "t1", new ApiCallback<Echo>() {
            @Override public void onSuccess(int code, Echo echo) { got.code = code; got.value = echo; }
            @Override public void onFailure(Exception e) { got.error = e; }
        });
        StandIn.waitFor(got::done);
        assertEquals(200, (int) got.code);
        assertEquals("GET", got.value.method);
        assertEquals(Collections.singletonMap("q", "word"), got.value.query);
        assertEquals("t1", got.value.token);

        final Result<Echo> posted = new Result<>();
        // An empty token is not sent: the echo's token comes back null, whereas t1 above arrived.
        HttpManager.getInstance().postJson(url, Collections.singletonMap("text", "hi"), "", new ApiCallback<Echo>() {
            @Override public void onSuccess(int code, Echo echo) { posted.code = code; posted.value = echo; }
            @Override public void onFailure(Exception e) { posted.error = e; }
        });
        StandIn.waitFor(posted::done);
        assertEquals("POST", posted.value.method);
        assertNull(posted.value.token);
        assertEquals("hi", posted.value.body.get("text"));
    }

    @Test
    public void errorRepliesReachTheCallback() throws Exception {
        final Result<Echo> missing = new Result<>();
        HttpManager.getInstance().get(url + "/missing", null, null, new ApiCallback<Echo>() {
            @Override public void onSuccess(int code, Echo echo) { missing.code = code; missing.value = echo; }
            @Override public void onFailure(Exception e) { missing.error = e; }
        });
        StandIn.waitFor(missing::done);
        // A 404 still goes to onSuccess with its code, but with no parsed value.
        assertEquals(404, (int) missing.code);
        assertNull(missing.value);

        final Result<List<String>> wrong = new Result<>();
        // The echo reply is a JSON object, so asking Gson for a List fails parsing, and the error
        // arrives through onFailure instead of onSuccess.
        HttpManager.getInstance().get(url, null, null, new ApiCallback<List<String>>() {
            @Override public void onSuccess(int code, List<String> list) { wrong.code = code; }
            @Override public void onFailure(Exception e) { wrong.error = e; }
        });
        StandIn.waitFor(wrong::done);
        assertTrue(wrong.error instanceof JsonSyntaxException);

        final Result<Echo> empty = new Result<>();
        // An empty URL fails before any request is made and is reported as
        // IllegalArgumentException through onFailure.
        HttpManager.getInstance().get("", null, null, new ApiCallback<Echo>() {
            @Override public void onSuccess(int code, Echo echo) { empty.code = code; }
            @Override public void onFailure(Exception e) { empty.error = e; }
        });
        StandIn.waitFor(empty::done);
        assertTrue(empty.error instanceof IllegalArgumentException);
    }
}
