/*
 * Static checks over the user's text. Each check first rejects null, empty and blank text, then
 * matches the trimmed text, except the long-number search, which scans the text untrimmed.
 */
package com.daltedex.touchpal.commercial.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Classifies what the user typed before it is searched, reported or kept in the history.
 */
public class QueryValidator {
    /**
     * An optional http, https or ftp scheme and www, then dot-ended labels that neither start nor
     * end with a hyphen, a last label of two or more letters, an optional port, and a path, query
     * or fragment; a word without a dot fails, and so does "a.b".
     */
    private static final Pattern URL = Pattern.compile(
            "^(?:(?:https?|ftp)://)?(?:www\\.)?(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}(?::\\d{1,5})?(?:[/?#]\\S*)?$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern EMAIL = Pattern.compile(
            "^[a-z0-9._%+-]+@(?:[a-z0-9-]+\\.)+[a-z]{2,}$", Pattern.CASE_INSENSITIVE);
    /**
     * Each of the four parts must be 0 to 255, so a part of 256 fails every alternative.
     */
    private static final Pattern IP_ADDRESS = Pattern.compile(
            "^(?:(?:25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|1?\\d?\\d)(?::\\d{1,5})?(?:/\\S*)?$");
    /**
     * Six or more digits in a row, optionally split by spaces or dashes: phone, card and account
     * numbers, one-time codes.
     */
    private static final Pattern LONG_NUMBER = Pattern.compile("\\d(?:[ -]?\\d){5,}");

    private QueryValidator() {
    }

    /**
     * Null, empty and blank queries are empty.
     */
    public static boolean isEmpty(String query) {
        return query == null || TextUtils.isEmpty(query.trim());
    }

    public static boolean isUrl(String query) {
        return !isEmpty(query) && URL.matcher(query.trim()).matches();
    }

    public static boolean isEmail(String query) {
        return !isEmpty(query) && EMAIL.matcher(query.trim()).matches();
    }

    /**
     * An IPv4 address, with a port and a path or without.
     */
    public static boolean isIpAddress(String query) {
        return !isEmpty(query) && IP_ADDRESS.matcher(query.trim()).matches();
    }

    /**
     * A query without a letter or a digit, such as "?!" or only emoji, says nothing to search.
     */
    public static boolean isUnrecognized(String query) {
        if (isEmpty(query)) {
            return true;
        }
        // Steps by code point, so an emoji made of a surrogate pair is tested as one character;
        // letters of any script count, such as Chinese characters.
        for (int i = 0; i < query.length(); i = query.offsetByCodePoints(i, 1)) {
            if (Character.isLetterOrDigit(query.codePointAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * E-mail addresses and long numbers are personal and are not kept.
     */
    public static boolean isPrivate(String query) {
        // Uses find, not matches, so the number may sit anywhere in the text: "pin 123-456" has
        // six digits and is private, while "12345" has five and is not.
        return !isEmpty(query) && (isEmail(query) || LONG_NUMBER.matcher(query).find());
    }
}
