/*
 * The store's entry point for the rest of the keyboard. openStore starts StoreEntryActivity with a
 * start page URI, which StorePageInfoParser reads back. track records each opening with the event
 * logger.
 */
package com.daltedex.rnstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.oolong.EventLogger;

import java.util.HashMap;
import java.util.Map;

/** Opens the store at a page, remembering what opened it, and records each opening. */
public class StoreSourceTracker {
    public static final String STORE_PAGE_URI_PREFIX = "https://www.keyboard-store.example/store";
    /**
     * The same query keys are read back by StorePageInfoParser, so both sides must use these
     * constants.
     */
    static final String PARAM_PAGE = "page";
    static final String PARAM_SOURCE = "source";

    /** page: e.g. "home"; source: what the user touched, e.g. "source_click_icon". */
    public static void openStore(Context context, String page, String source, boolean needShowPrivacyPolicy) {
        // appendQueryParameter encodes the values. Page "boomtext" with source "boomtext_more"
        // gives STORE_PAGE_URI_PREFIX + "?page=boomtext&source=boomtext_more".
        String uri = Uri.parse(STORE_PAGE_URI_PREFIX).buildUpon()
                .appendQueryParameter(PARAM_PAGE, page)
                .appendQueryParameter(PARAM_SOURCE, source)
                .build().toString();
        Intent intent = new Intent(context, StoreEntryActivity.class);
        // NEW_TASK is required when the context is not an activity, such as the keyboard service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StoreEntryActivity.EXTRA_START_PAGE_URI, uri);
        // The privacy policy flag travels as its own extra, apart from the URI.
        intent.putExtra(StoreEntryActivity.EXTRA_NEED_SHOW_PRIVACY_POLICY, needShowPrivacyPolicy);
        context.startActivity(intent);
    }

    /** store: which store screen was opened. */
    public static void track(String source, String page, String store) {
        Map<String, Object> values = new HashMap<>();
        values.put(PARAM_SOURCE, source);
        values.put(PARAM_PAGE, page);
        values.put("store", store);
        // Each opening is logged as "OPEN_STORE" under "/COMMERCIAL/STORE/", with source, page and
        // store in one map.
        EventLogger.getInstance(AppEnvironment.getContext()).logEvent("OPEN_STORE", values, "/COMMERCIAL/STORE/");
    }
}
