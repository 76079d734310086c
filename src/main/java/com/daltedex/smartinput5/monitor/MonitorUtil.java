/*
 * Static helpers for the process monitor: CPU totals for the whole system and for one process, a
 * process's name, and the text formats used in its reports. Each /proc read opens a file, reads
 * its first line and closes it. An unreadable file counts as absent, but a line in an unexpected
 * shape can still throw when parsed. The CPU values are running totals since boot, so a share of
 * CPU comes from the difference between two samples.
 */
package com.daltedex.smartinput5.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the process monitor reads of the system: CPU times from /proc (in milliseconds; the kernel
 * counts them in ticks of 10 ms), process names, and the text of its reports.
 */
class MonitorUtil {
    private static final long MS_PER_TICK = 10;

    /** [0] the CPU time all processors worked, [1] that time plus their idle time; 0 when unreadable. */
    static long[] getSystemCpuTimes() {
        // Both totals stay 0 when /proc/stat can't be read or its first line is not the aggregate
        // line. The trailing space in "cpu " keeps per-core lines such as "cpu0" from matching.
        long[] times = new long[2];
        String line = readLine("/proc/stat");
        if (line != null && line.startsWith("cpu ")) {
            String[] fields = line.trim().split("\\s+");
            // user nice system idle iowait irq softirq steal (the guest times after them are in user):
            // idle and iowait are not work.
            for (int i = 1; i < Math.min(fields.length, 9); i++) {
                // For "cpu 100 0 50 800 50 0 0 0", times[0] is (100+0+50+0+0+0)*10 = 1500 ms and
                // times[1] is 1000*10 = 10000 ms. A line with fewer values adds only those it has.
                long ms = Long.parseLong(fields[i]) * MS_PER_TICK;
                if (i != 4 && i != 5) {
                    times[0] += ms;
                }
                times[1] += ms;
            }
        }
        return times;
    }

    /** The CPU time (user and system) the process has used, or -1 when it is not running. */
    static long getProcessCpuTime(int pid) {
        // The monitor's own process reads /proc/self. A pid with no /proc entry, such as one that
        // has exited, gives a null line and so -1.
        String line = readLine("/proc/" + (pid == Process.myPid() ? "self" : String.valueOf(pid)) + "/stat");
        if (line == null) {
            return -1;
        }
        // The name in brackets may hold spaces; utime and stime are the 12th and 13th fields after it.
        String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
        // lastIndexOf is used because the name may itself hold ')'. fields[0] is the state letter.
        // For example, 30 user and 12 system ticks give 420 ms.
        return (Long.parseLong(fields[11]) + Long.parseLong(fields[12])) * MS_PER_TICK;
    }

    static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The running-process list is tried first. A missing service or list, or a pid not in the
        // list, falls back to the process's command line in /proc.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        String name = readLine("/proc/" + pid + "/cmdline");
        // The command line separates its arguments with NUL characters; removing them joins the
        // name and any arguments with no separator.
        return name == null ? null : name.replace("\0", "");
    }

    static void appendLine(StringBuilder builder, String line) {
        builder.append(line).append('\n');
    }

    static String formatTimestamp(long ms) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // time is shown in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    /** h:mm:ss.SSS */
    static String formatDuration(long ms) {
        // Hours do not wrap at 24: 3723004 ms gives "1:02:03.004" and 90000000 ms gives
        // "25:00:00.000".
        return String.format(Locale.US, "%d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    private static String readLine(String path) {
        // try-with-resources closes the file. A missing or unreadable file gives null, and so does
        // an empty one.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
