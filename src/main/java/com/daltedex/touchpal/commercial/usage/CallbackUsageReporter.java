/*
 * Static helpers that wrap one report key with a single value or a map into a
 * CommercialBiUsageTask and pass it to TaskDispatcher for asynchronous sending. An int is widened
 * to long, and a single value goes under "long_value" or "string_value" unless the caller names a
 * field. Map parameters are copied into a LinkedHashMap that keeps the caller's order. Only the
 * overload that takes a callback passes it on; every other overload leaves the task's default
 * callback in place.
 */
package com.daltedex.touchpal.commercial.usage;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Callback;

public class CallbackUsageReporter {
    public static void report(String key, final int value) {
        report(key, (long) value);
    }

    public static void report(String key, final long value) {
        report(key, "long_value", value);
    }

    public static void report(String key, String field, final long value) {
        // A fresh mutable map per call, because the task adds "aite" and "te" to it when it runs.
        Map<String, Object> fields  = new HashMap<>();
        fields.put(field,value);

        TaskDispatcher.getInstance().enqueue(new CommercialBiUsageTask(key, fields));
    }

    public static void report(String key, @NonNull final String value) {
        report(key, "string_value", value);
    }

    public static void report(String key, String field, @NonNull final String value){
        Map<String,Object> fields  = new HashMap<>();
        fields.put(field,value);

        TaskDispatcher.getInstance().enqueue(new CommercialBiUsageTask(key, fields));
    }

    public static void report(String key, final Map<String, Serializable> params) {
        // Copying keeps the caller's map untouched when the task later adds its own keys.
        Map<String,Object> fields = new LinkedHashMap<>();
        for(Map.Entry<String,Serializable> entry:params.entrySet()) {
            fields.put(entry.getKey(), entry.getValue());
        }

        TaskDispatcher.getInstance().enqueue(new CommercialBiUsageTask(key, fields));
    }

    public static void report(String key, final Map<String, Serializable> params, @NonNull Callback<Void> callback) {
        Map<String,Object> fields = new LinkedHashMap<>();
        for(Map.Entry<String,Serializable> entry:params.entrySet()) {
            fields.put(entry.getKey(), entry.getValue());
        }

        TaskDispatcher.getInstance().enqueue(new CommercialBiUsageTask(key, fields, callback));
    }


    /**
     * Match the default field names used by the single-value overloads above.
     */
    public static final String KEY_STRING_VALUE= "string_value";
    public static final String KEY_LONG_VALUE = "long_value";
}
