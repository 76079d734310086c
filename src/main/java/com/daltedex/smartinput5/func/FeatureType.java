/*
 * Picks a device feature tier, ordered AUTO, COMPACT, ECONOMIC, FULL, from an explicit config
 * value, a stored user choice and CPU and memory readings. The first result is cached in a static
 * field for the rest of the process. Hardware tests run in declaration order, so the lowest tier
 * whose limits the device falls below wins.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput5.engine.Settings;

public enum FeatureType {
    AUTO {
        @Override
        public boolean matchType(int frequency, int memory) {
            // AUTO never matches, so hardware judging never yields it.
            return false;
        }
    },

    COMPACT {
        @Override
        public boolean matchType(int frequency, int memory) {
            if (frequency < 600000 || memory < 250000) {
                return true;
            }
            return false;
        }
    },

    ECONOMIC {
        @Override
        public boolean matchType(int frequency, int memory) {
            // For example, frequency 800000 and memory 300000 fail COMPACT but match here, giving
            // ECONOMIC.
            if (frequency < 1000000 || memory < 400000) {
                return true;
            }
            return false;
        }
    },

    FULL {
        @Override
        public boolean matchType(int frequency, int memory) {
            return true;
        }
    };

    public static interface HardwareInfo {
        int getCpuFrequency();

        int getMemorySize();
    }

    public static FeatureType getFeatureType(Context context, int typeConfig, HardwareInfo hardwareInfo) {
        // Once cached, later calls return the same tier and ignore their arguments.
        if (mType == null) {
            mType = createFeatureType(context, typeConfig, hardwareInfo);
        }
        return mType;
    }

    static final FeatureType createFeatureType(Context context, int typeConfig, HardwareInfo hardwareInfo) {
        FeatureType configural = getTypeByConfig(typeConfig);
        // A config value naming a real tier overrides both settings and hardware.
        if (configural != AUTO) {
            return configural;
        }
        SharedPreferences sp = getPreferences(context);
        FeatureType selectType = getTypeBySettings(context, sp);
        // With a user-chosen tier, or with the stored flag unset, the higher of the chosen and
        // hardware tiers wins: a COMPACT choice on ECONOMIC hardware gives ECONOMIC. AUTO with the
        // flag set gives FULL.
        if (selectType.ordinal() > AUTO.ordinal() || !isUpgrade(sp)) {
            FeatureType judgedType = getTypeByHardwareInfo(hardwareInfo);
            if (selectType.ordinal() > judgedType.ordinal()) {
                return selectType;
            }
            return judgedType;
        }
        return FULL;
    }

    private static boolean isUpgrade(SharedPreferences sp) {
        int ikiquanSwitch = sp.getInt(Settings.getKeyById(107), 0);
        // A missing key reads as 0, which counts as not set.
        return ikiquanSwitch != 0;
    }

    private static FeatureType getTypeByConfig(int typeConfig) {
        // Index 0 (AUTO), negative values and values past the last tier all fall back to AUTO.
        if (typeConfig > 0 && typeConfig < values().length) {
            return values()[typeConfig];
        }
        return AUTO;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Settings.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static FeatureType getTypeBySettings(Context context, SharedPreferences sp) {
        int userType = sp.getInt(Settings.getKeyById(391), 0);
        if (userType > 0 && userType < values().length) {
            return values()[userType];
        }
        return AUTO;
    }

    private static FeatureType getTypeByHardwareInfo(HardwareInfo hardwareInfo) {
        if (hardwareInfo == null) {
            return FULL;
        }
        return judgeType(hardwareInfo.getCpuFrequency(), hardwareInfo.getMemorySize());
    }

    private static FeatureType judgeType(int frequency, int memory) {
        // A zero or negative reading skips the thresholds and yields FULL.
        if (frequency > 0 && memory > 0) {
            for (FeatureType type : values()) {
                if (type.matchType(frequency, memory)) {
                    return type;
                }
            }
        }
        return FULL;
    }

    public abstract boolean matchType(int frequency, int memory);

    private static FeatureType mType;
}
