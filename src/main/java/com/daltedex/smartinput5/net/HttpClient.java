/*
 * Executes OkHttp requests synchronously on the shared client from HttpManager, and keeps running
 * totals of body bytes sent and received. While a request runs, its Call is kept in a map keyed by
 * the Request, so cancel from another thread can interrupt the blocking execute. The entry is
 * removed when execute ends.
 */
package com.daltedex.smartinput5.net;

import com.daltedex.smartinput.utilities.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs each request on the calling thread, on HttpManager's OkHttpClient, and counts the
 * bytes sent and received. A failed request gives null, except a server whose certificate does not
 * match, which the callers handle.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    private static HttpClient sInstance;

    /**
     * A concurrent map, because execute and cancel run on different threads. cancel needs the same
     * Request that was given to execute.
     */
    private final Map<Request, Call> mCalls = new ConcurrentHashMap<>();
    private final AtomicLong mSentBytes = new AtomicLong();
    private final AtomicLong mReceivedBytes = new AtomicLong();

    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    /**
     * The tag names the caller in the log.
     */
    public Response execute(Request request, String tag) throws SSLPeerUnverifiedException {
        if (request == null) {
            return null;
        }
        Call call = HttpManager.getInstance().getClient().newCall(request);
        mCalls.put(request, call);
        try {
            if (request.body() != null) {
                // Sent bytes are counted from the declared body length before the call runs, so a
                // failed request still adds them. An unknown length (-1) adds 0.
                mSentBytes.addAndGet(Math.max(0, request.body().contentLength()));
            }
            Response response = call.execute();
            if (response.body() != null) {
                // This counts the declared length from the response headers; a body of unknown
                // length adds 0. The body is still unread, and the caller must close the response.
                mReceivedBytes.addAndGet(Math.max(0, response.body().contentLength()));
            }
            return response;
        } catch (SSLPeerUnverifiedException e) {
            // SSLPeerUnverifiedException is a subclass of IOException, so it has to be caught and
            // rethrown before the IOException catch swallows it.
            throw e;
        } catch (IOException e) {
            LogUtils.e(TAG, tag + ": " + e);
            return null;
        } finally {
            // This runs on success, on failure and on rethrow, so a finished request can no longer
            // be cancelled through the map.
            mCalls.remove(request);
        }
    }

    public void cancel(Request request) {
        // The entry is removed first, so a second cancel for the same request finds nothing. An
        // unknown or finished request is ignored.
        Call call = mCalls.remove(request);
        if (call != null) {
            call.cancel();
        }
    }

    public long getSentBytes() {
        return mSentBytes.get();
    }

    public long getReceivedBytes() {
        return mReceivedBytes.get();
    }
}
