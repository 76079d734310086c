/*
 * OkHttp callback that HttpManager attaches to each enqueued call. It turns transport failures and
 * responses into ApiCallback notifications, which the callback then posts to the main thread.
 */
package com.daltedex.smartinput5.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Turns OkHttp results into ApiCallback notifications. When the callback is null the response is
 * not read; it is closed in any case.
 */
class ResponseCallbackAdapter implements Callback {

    final HttpManager manager;
    final ApiCallback callback;

    ResponseCallbackAdapter(HttpManager manager, ApiCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.notifyError(e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (callback != null) {
            int code = response.code();
            // Only status 200 with a body is parsed, using Gson and the callback's getResultType,
            // and the body is read here on OkHttp's thread before the result is posted; malformed
            // JSON goes to onFailure instead.
            if (code == 200 && response.body() != null) {
                String json = response.body().string();
                Gson gson = new Gson();
                Object result;
                try {
                    result = gson.fromJson(json, callback.getResultType());
                    callback.notifySuccess(code, result);
                } catch (JsonSyntaxException e) {
                    callback.notifyError(e);
                }
            } else {
                // Any other status, e.g. 404, still reaches onSuccess with that code and a null
                // result, so onSuccess must check resultCode.
                callback.notifySuccess(code, null);
            }
        }
        if (response.body() != null) {
            response.close();
        }
    }

}
