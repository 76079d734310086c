package com.facebook.react.bridge;

import java.util.Map;

import javax.annotation.Nullable;

/** Stand-in for React Native's base of Java modules: no constants, nothing to start or stop. */
public abstract class BaseJavaModule implements NativeModule {
    @Nullable
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
