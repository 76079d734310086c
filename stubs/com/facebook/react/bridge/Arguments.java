package com.facebook.react.bridge;

/** Stand-in for React Native's factory of maps handed to JS. */
public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }
}
