package com.daltedex.smartinput5.engine.core;

/**
 * Stands in for the native typing core of the full program (the library that turns key presses
 * into words, with prediction and candidates), which is not in the tree. This one turns a key
 * press into that key's text and nothing more: no composing text, no candidates, no correction.
 */
public class TypingCore {

    /** The text to commit for a press on the key keyName whose text is keyText. */
    public String pressKey(String keyName, String keyText) {
        return keyText;
    }

    /**
     * Runs an operation of the core's script, e.g. "clear_candidate". This core keeps no
     * candidates or composing text, so such operations leave nothing to change.
     */
    public void callOperation(String operation) {
    }
}
