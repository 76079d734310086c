/*
 * The frequency comes from cpu0's cpufreq file in sysfs and the memory from ActivityManager, both
 * read fresh on each call.
 */
package com.daltedex.smartinput5.func;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The device's hardware as FeatureType judges it: the top CPU frequency and the memory, in kHz and KB. */
public class DeviceHardwareInfo implements FeatureType.HardwareInfo {
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    private final Context mContext;

    public DeviceHardwareInfo(Context context) {
        mContext = context;
    }

    /** 0 when the system does not tell. */
    @Override
    public int getCpuFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ))) {
            // A missing file, an empty file (readLine gives null) or text that is not a number all
            // land in the catch and give 0.
            return Integer.parseInt(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    @Override
    public int getMemorySize() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so 4,294,967,296 bytes gives 4,194,304 KB; an int holds up to
        // about 2 TB.
        return (int) (info.totalMem / 1024);
    }
}
