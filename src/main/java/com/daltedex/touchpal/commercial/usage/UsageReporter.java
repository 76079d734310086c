/*
 * Static helpers that wrap one report key with a single value or a map into a UsageTask for the
 * general usage service and pass it to TaskDispatcher for asynchronous sending. An int is widened
 * to long, and a single value goes under "long_value" or "string_value" unless a field is named.
 * Maps are copied into a LinkedHashMap that keeps their order; every task uses the default
 * callback.
 */
package com.daltedex.touchpal.commercial.usage;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UsageReporter {
    public static void report(String key, final int value) {
        report(key, (long) value);
    }

    public static void report(String key, final long value) {
        report(key, "long_value", value);
    }

    public static void report(String key,String field,final long value){
        // A fresh mutable map, since the task adds "aite" and "te" to it before sending.
        Map<String,Object> fields  = new HashMap<>();
        fields.put(field,value);
        TaskDispatcher.getInstance().enqueue(new UsageTask(key, fields));
    }

    public static void report(String key, @NonNull final String value) {
        report(key, "string_value", value);
    }

    public static void report(String key,String field,@NonNull final String value){
        Map<String,Object> fields  = new HashMap<>();
        fields.put(field,value);
        TaskDispatcher.getInstance().enqueue(new UsageTask(key, fields));
    }


    public static void report(String key, final Map<String, Serializable> params) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Serializable> entry : params.entrySet()) {
            fields.put(entry.getKey(), entry.getValue());
        }
        TaskDispatcher.getInstance().enqueue(new UsageTask(key, fields));
    }

    public static final String KEY_STRING_VALUE= "string_value";
    public static final String KEY_LONG_VALUE = "long_value";
}
