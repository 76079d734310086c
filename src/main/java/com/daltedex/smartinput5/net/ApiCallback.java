/*
 * Base for HTTP request callbacks: subclasses implement onSuccess and onFailure, and the notify
 * methods post those calls to the main looper so they run later on the main thread. getResultType
 * gives the type Gson parses a response into.
 */
package com.daltedex.smartinput5.net;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiCallback<T> {

    public abstract void onSuccess(int resultCode, T result);

    public abstract void onFailure(Exception error);

    public void notifyError(Exception ex) {
        // 确保在主线程中回调
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ErrorNotifier(this, ex));
    }

    protected void notifySuccess(int code, Object result) {
        // 确保在主线程中回调
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new SuccessNotifier(this, code, result));
    }

    /**
     * Reads the type argument of the direct superclass, so new ApiCallback<Foo>(){...} yields Foo;
     * a subclass that does not pass a type argument directly fails the cast with
     * ClassCastException.
     */
    public Type getResultType() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        ParameterizedType pt = (ParameterizedType) genericSuperclass;
        return pt.getActualTypeArguments()[0];
    }

}
