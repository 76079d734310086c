package com.facebook.react.bridge;

/** Stand-in for React Native's native module interface. */
public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
