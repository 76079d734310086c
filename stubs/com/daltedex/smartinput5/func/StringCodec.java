package com.daltedex.smartinput5.func;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the app's hidden-string codec: encode and decode return their argument unchanged,
 * normalize gives the text as it is. encrypt is AES under the given key (16, 24 or 32 bytes),
 * Base64 without line breaks; null when the key does not fit.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(String text, int key) {
        return text;
    }

    public static String decode(String text, int key) {
        return text;
    }

    public static String normalize(String text) {
        return text == null ? "" : text;
    }

    public static String encrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
