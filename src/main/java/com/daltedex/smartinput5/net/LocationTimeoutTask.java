/*
 * A Runnable that holds one LocationHelper and calls its stop() each time it runs.
 */
package com.daltedex.smartinput5.net;

/**
 * Ends the helper's location session when the time for a network fix has run out.
 */
class LocationTimeoutTask implements Runnable {
    private final LocationHelper owner;

    LocationTimeoutTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stop();
    }
}
