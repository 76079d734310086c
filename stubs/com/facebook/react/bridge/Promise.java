package com.facebook.react.bridge;

/** Stand-in for React Native's promise handed to a module method by JS. */
public interface Promise {
    void resolve(Object value);

    void reject(String message);

    void reject(Throwable e);
}
