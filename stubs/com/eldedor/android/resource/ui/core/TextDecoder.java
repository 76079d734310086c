package com.eldedor.android.resource.ui.core;

/**
 * Stands in for the decoder of the downloaded config bodies, which is not in the tree. Like the
 * other hidden-string decoders it returns its argument unchanged, so a config is served as plain JSON.
 */
public class TextDecoder {

    public static String decode(String text) {
        return text;
    }
}
