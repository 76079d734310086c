/*
 * Builds a JSON string of client metadata in which each enum constant supplies one entry: its
 * constant name as the key and its getValue result as the value. Most constants return fixed
 * strings. installer asks the package manager for the installing package's name, and
 * is_silent_install reports "1" or "0" from SilentInstallCondition. getMetaDataString walks
 * values() in declaration order and serializes the collected object.
 */
package com.daltedex.smartinput5.net.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daltedex.smartinput5.func.SilentInstallCondition;

import org.json.JSONException;
import org.json.JSONObject;

public enum MetaData {
    installer() {
        @Override
        public String getValue(Context context) {
            // Stays at this initial value if the package lookup fails; getInstallerPackageName
            // itself may return null when no installer is recorded.
            String marketName = "";
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                marketName = pm.getInstallerPackageName(ai.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return marketName;
        }
    },

    noah() {
        @Override
        public String getValue(Context context) {
            return "6.2.2.1";
        }
    },

    usage() {
        @Override
        public String getValue(Context context) {
            return "2.0.8.8";
        }
    },

    silent_install() {
        @Override
        public String getValue(Context context) {
            return "2.1.0";
        }
    },

    balloon() {
        @Override
        public String getValue(Context context) {
            return "3.0.7";
        }
    },

    ads() {
        @Override
        public String getValue(Context context) {
            return "4.2.3";
        }
    },

    newsfeed() {
        @Override
        public String getValue(Context context) {
            return "3.0.2";
        }
    },

    store() {
        @Override
        public String getValue(Context context) {
            return "v5782";
        }
    },

    is_silent_install() {
        @Override
        public String getValue(Context context) {
            return SilentInstallCondition.isSilentInstall(context) ? "1" : "0";
        }
    },

    ots() {
        @Override
        public String getValue(Context context) {
            return "1.7.2";
        }
    },

    goblin() {
        @Override
        public String getValue(Context context) {
            return "1.6.2";
        }
    },

    commercial() {
        @Override
        public String getValue(Context context) {
            return "2.6.8";
        }
    };

    public String getKey() {
        // No constant overrides toString, so the key is the constant name, for example
        // "is_silent_install".
        return toString();
    }

    /**
     * Only installer and is_silent_install read the context; the other constants ignore it.
     */
    public abstract String getValue(Context context);


    public static String getMetaDataString(Context context) {
        JSONObject meta = new JSONObject();
        // A JSONException on one entry is printed and only that key is lost; the remaining
        // constants are still added.
        for (MetaData data : MetaData.values()) {
            try {
                // A null value, as installer can return, leaves its key out entirely, because put
                // with null removes the mapping.
                meta.put(data.getKey(), data.getValue(context));
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return meta.toString();
    }
}
