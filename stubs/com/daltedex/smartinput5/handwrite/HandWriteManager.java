package com.daltedex.smartinput5.handwrite;

/**
 * Stand-in for the handwriting engine's package manager: the recognition engine is not part of
 * this build, so it is never installed.
 */
public class HandWriteManager {
    public boolean isInstalled() {
        return false;
    }
}
