/*
 * Base of the commercial feature's message handlers. A subclass passes its message codes to the
 * constructor and overrides handleMessage, and may also override availability or the always-active
 * flag.
 */
package com.daltedex.touchpal.commercial.component;

import android.os.Message;

/**
 * A part of the commercial feature that reacts to the manager's messages. Each component claims
 * the message codes it was built with; CommercialManager hands a message to every component that
 * is available and claims it.
 */
public abstract class Component {
    /**
     * Fixed at construction; an empty array makes canHandle always false.
     */
    private final int[] codes;

    protected Component(int... codes) {
        this.codes = codes;
    }

    /**
     * Always-active components would receive messages while the feature is disabled.
     */
    public boolean isAlwaysActive() {
        return false;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean canHandle(int what) {
        // A linear scan: for a component built with codes 3 and 7, a message whose what is 7
        // matches, while 5 does not.
        for (int code : codes) {
            if (code == what) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread.
     */
    public abstract void handleMessage(Message msg);
}
