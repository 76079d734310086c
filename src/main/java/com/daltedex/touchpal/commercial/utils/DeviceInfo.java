/*
 * Static readers of the installed settings and the KSS config: the experiment mark, the suggestion
 * tags joined into one string, and whether the card mode is 3.
 */
package com.daltedex.touchpal.commercial.utils;

import android.text.TextUtils;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.core.Settings;
import com.daltedex.touchpal.commercial.suggestion.config.KssConfigManager;

/**
 * Values about this device and its user that the installed settings provide.
 */
public class DeviceInfo {
    public static final String KEY_EXPERIMENT_MARK = "experiment_mark";

    private DeviceInfo() {
    }

    /**
     * The experiment group the server put this user in; "" when none. Each mark has its own cached
     * commercial config.
     */
    public static String getExperimentMark() {
        String mark = CommercialManager.getInstance().getSettings().getStringValue(KEY_EXPERIMENT_MARK, "");
        // Both an unset key and a stored null come back as "".
        return mark == null ? "" : mark;
    }

    /**
     * The suggestion tags of the settings in the "#tag#tag" form that usage reports and AiteCache
     * use, for example "#07ab#12cd"; "" when there are none.
     */
    public static String getTe() {
        Settings settings = CommercialManager.getInstance().getSettings();
        String[] tags = settings.getSuggestionTags();
        // A null array gives "" too, so callers never see null.
        if (tags == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Empty and null tags are skipped, so {"a", "", null, "b"} gives "#a#b", and an array of
        // only empty tags gives "".
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                builder.append('#').append(tag);
            }
        }
        return builder.toString();
    }

    /**
     * The card layout (card mode 3) shows the web suggestions in their alternate, highlighted
     * form.
     */
    public static boolean isAlternateMode() {
        // Any other card mode gives false.
        return KssConfigManager.getInstance().getCardMode() == 3;
    }
}
