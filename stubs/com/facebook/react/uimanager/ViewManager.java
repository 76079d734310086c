package com.facebook.react.uimanager;

/** Stand-in for React Native's base of native view managers; JS finds each by its name. */
public abstract class ViewManager {
    public abstract String getName();
}
