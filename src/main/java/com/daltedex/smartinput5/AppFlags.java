package com.daltedex.smartinput5;

/** Flags the app's screens share while it runs. */
public class AppFlags {
    /** A reset of the app's setup was asked for; the setup guide clears it when it shows. */
    public static boolean resetRequested;
}
