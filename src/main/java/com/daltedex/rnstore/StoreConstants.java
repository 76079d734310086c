/*
 * Builds the constants map that the JS side reads.
 */
package com.daltedex.rnstore;

import java.util.HashMap;
import java.util.Map;

/** Store-wide constants for JS: the keys of the launch arguments it reads. */
public class StoreConstants {
    public static Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // JS reads the start page URI from its launch arguments under this key.
        constants.put("START_UP_URI_KEY", RNStoreManager.START_UP_URI_KEY);
        return constants;
    }
}
