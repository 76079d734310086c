/*
 * Hands preloading to the environment's cell manager; what gets loaded, and on which thread, is up
 * to that manager.
 */
package com.daltedex.smartinput5.func;

/** Loads what the store's first page lists before its UI asks for it. */
public class Preloader {
    private final AppEnvironment mEnvironment;

    Preloader(AppEnvironment environment) {
        mEnvironment = environment;
    }

    public void load() {
        mEnvironment.getCellManager().load();
    }
}
