/*
 * Checks how FeatureType picks the level: a non-zero config decides alone, otherwise the higher of
 * the stored user type and what the hardware allows wins. level() writes the user type and upgrade
 * value into the settings preferences, then calls createFeatureType with fixed hardware, so every
 * case is judged again rather than read from the cached type.
 */
package com.daltedex.smartinput5.func;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FeatureTypeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(Settings.PREFERENCE_NAME, 0);

    /**
     * Returns fixed CPU frequency and memory size, so the test chooses the hardware side of the
     * judgement.
     */
    private static FeatureType.HardwareInfo hardware(final int kHz, final int kb) {
        return new FeatureType.HardwareInfo() {
            @Override
            public int getCpuFrequency() {
                return kHz;
            }

            @Override
            public int getMemorySize() {
                return kb;
            }
        };
    }

    private FeatureType level(int config, int userType, int upgrade, FeatureType.HardwareInfo info) {
        // The user type goes under setting 391 and the upgrade value under 107; commit writes both
        // before createFeatureType reads them.
        prefs.edit().putInt(Settings.getKeyById(391), userType).putInt(Settings.getKeyById(107), upgrade).commit();
        return FeatureType.createFeatureType(context, config, info);
    }

    @Test
    public void keyboardStartJudgesTheLevelOnce() {
        // Clears the cached level so the keyboard's start must judge it again.
        ReflectionHelpers.setStaticField(FeatureType.class, "mType", null);
        prefs.edit().putInt(Settings.getKeyById(391), FeatureType.FULL.ordinal()).commit();
        ImeHost host = new ImeHost().startInput();
        // Read after the start, so the level cached by the start is what comes back.
        assertEquals(FeatureType.FULL, FeatureType.getFeatureType(context, 1, null));
        host.controller.destroy();
    }

    @Test
    public void configWinsElseTheHigherOfUserChoiceAndHardware() {
        // A config of 2 gives ECONOMIC even with user type 3.
        assertEquals(FeatureType.ECONOMIC, level(2, 3, 0, hardware(500000, 100000)));
        assertEquals(FeatureType.ECONOMIC, level(0, 1, 0, hardware(800000, 300000)));
        assertEquals(FeatureType.ECONOMIC, level(0, 2, 0, hardware(500000, 100000)));
        // With user type 0 the hardware decides: at 2,000,000 frequency, memory 200,000 gives
        // COMPACT and 4,000,000 gives FULL.
        assertEquals(FeatureType.COMPACT, level(0, 0, 0, hardware(2000000, 200000)));
        assertEquals(FeatureType.FULL, level(0, 0, 0, hardware(2000000, 4000000)));
        // Unknown hardware, and an upgrade with no choice made, give the full level.
        assertEquals(FeatureType.FULL, level(0, 0, 0, hardware(0, 100000)));
        assertEquals(FeatureType.FULL, level(0, 0, 1, hardware(500000, 100000)));
    }
}
