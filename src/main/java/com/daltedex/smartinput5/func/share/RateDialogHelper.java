/*
 * Always returns the string "[]" whatever the context, so callers see no blocking conditions.
 */
package com.daltedex.smartinput5.func.share;

import android.content.Context;

import org.json.JSONArray;

/** The store's rating prompt. */
public class RateDialogHelper {
    /** The conditions under which JS must not ask for a rating, as a JSON array: none in this build. */
    public static String getNotShowConditions(Context context) {
        return new JSONArray().toString();
    }
}
