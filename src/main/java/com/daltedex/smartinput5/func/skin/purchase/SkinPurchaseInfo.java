/*
 * Wraps a purchase JSON object and reads its skin_id. getCurrentTheme builds such an object from
 * the stored id of the current skin.
 */
package com.daltedex.smartinput5.func.skin.purchase;

import android.content.Context;

import com.daltedex.smartinput5.engine.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/** A skin as its purchase record tells of it (JSON: skin_id). */
public class SkinPurchaseInfo {
    private static final String KEY_SKIN_ID = "skin_id";

    private final JSONObject mJson;

    public SkinPurchaseInfo(JSONObject json) {
        mJson = json;
    }

    /** The keyboard's current skin (setting 84). */
    public static SkinPurchaseInfo getCurrentTheme(Context context) throws JSONException {
        return new SkinPurchaseInfo(new JSONObject().put(KEY_SKIN_ID, Settings.getInstance().getStringSetting(84)));
    }

    public String getSkinId() throws JSONException {
        // getString throws JSONException when skin_id is absent, and turns a non-string value into
        // its string form.
        return mJson.getString(KEY_SKIN_ID);
    }
}
