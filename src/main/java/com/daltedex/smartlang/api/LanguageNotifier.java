/*
 * The single callback through which the switch reports its choice.
 */
package com.daltedex.smartlang.api;

/** Told when the automatic switch has made a language the keyboard's. */
public interface LanguageNotifier {
    void notifyLanguageChanged(String language);
}
