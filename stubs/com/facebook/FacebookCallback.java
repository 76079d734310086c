package com.facebook;

/**
 * STAND-IN for the social sign-in SDK: the outcome of a sign-in.
 */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
