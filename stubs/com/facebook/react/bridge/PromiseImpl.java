package com.facebook.react.bridge;

/** Stand-in for React Native's promise: JS's resolve callback gets the value, its reject callback the error's message. */
public class PromiseImpl implements Promise {
    private final Callback mResolve;
    private final Callback mReject;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        mResolve.invoke(value);
    }

    @Override
    public void reject(String message) {
        // The bare message is passed on, while React Native passes a map with an error code and
        // message.
        mReject.invoke(message);
    }

    @Override
    public void reject(Throwable e) {
        mReject.invoke(String.valueOf(e));
    }
}
