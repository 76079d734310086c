/*
 * Checks ProcessMonitor's usage records in three ways: a real start of the keyboard process saved
 * to the "StateUsage" preferences, ProcessRecord's foreground CPU accounting on its own, and a
 * record from another process delivered through IPCService and merged into the stats. Reports
 * arrive off the test thread, so tests poll with StandIn.waitFor before they read. monitor is a
 * shared singleton, so stats left by an earlier test can still be present. tearDown destroys a
 * host only when the test made one.
 */
package com.daltedex.smartinput5.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.action.ActionProcessMoniter;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.engine.IPCService;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.net.NetworkUtils;
import com.daltedex.smartinput5.oolong.state.StateUsageTest;
import com.daltedex.smartinput5.oolong.state.usage.ProcessUsage;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProcessMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProcessMonitor monitor = ProcessMonitor.getInstance();
    private ImeHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.controller.destroy();
        }
    }

    /** The monitor's report has reached the usage collector (and main looper work is done). */
    private void awaitReport(String processName) throws Exception {
        // The process name appearing in the stats is the signal. The sleep and idle then let work
        // the report posted to the main looper run.
        StandIn.waitFor(() -> monitor.getUsageStats().containsKey(processName));
        Thread.sleep(50);
        ImeHost.idle();
    }

    @Test
    public void keyboardProcessIsRecordedAndReported() throws Exception {
        // The usage upload is not due, so the report is kept.
        StateUsageTest.newProcess();
        Settings.initialize(app);
        Settings.getInstance().setIntSetting(408, NetworkUtils.getCurrentTimeSeconds());
        host = new ImeHost().startInput();
        // Hiding the window ends the foreground span, so both the total running time and the
        // foreground running time become positive.
        host.ims.hideWindow();
        awaitReport("MAIN");
        // Three seconds of looper time let the delayed save reach the preferences. The test then
        // waits until the "process" key exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SharedPreferences stored = app.getSharedPreferences("StateUsage", 0);
        StandIn.waitFor(() -> stored.contains("process"));

        JSONArray processes = new JSONArray(stored.getString("process", null));
        // Two records are expected: MAIN, started once with time and CPU counted, and SYSTEM.
        assertEquals(2, processes.length());
        for (int i = 0; i < 2; i++) {
            ProcessUsage usage = new ProcessUsage(processes.getJSONObject(i));
            if (usage.processName.equals("MAIN")) {
                assertEquals(1, usage.processStartCount);
                assertTrue(usage.runningTimeForeground > 0 && usage.runningTime >= usage.runningTimeForeground);
                assertTrue(usage.cpuTime > 0);
            } else {
                assertEquals("SYSTEM", usage.processName);
            }
        }
        assertTrue(monitor.getUsageReport().contains("MAIN"));
    }

    @Test
    public void foregroundCountsOnlyTheCpuUsedSinceItBegan() {
        ProcessRecord record = new ProcessRecord(app);
        record.init();
        record.onForeground();
        record.onBackground();
        // CPU used before onForeground counts toward mCpuTime only, so the foreground share must
        // be strictly smaller.
        assertTrue(record.mCpuTimeForeground < record.mCpuTime);
    }

    @Test
    public void recordOfAnotherProcessComesOverIpc() throws Exception {
        // The store's process, linked to the keyboard's main process, sends its record there.
        IPCService service = Robolectric.setupService(IPCService.class);
        // Routes binds for IPCService to this service's binder, so the new IPCManager reaches it
        // within the same test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IPCService.class),
                service.onBind(null));
        IPCManager storeProcess = new IPCManager(app);
        Bundle record = new Bundle();
        record.putString(ProcessRecord.KEY_ID, "5:77");
        record.putString(ProcessRecord.KEY_PROCESS_NAME, "rnstore");
        record.putLong(ProcessRecord.KEY_RUNNING_TIME, 9000);
        record.putLong(ProcessRecord.KEY_CPU_TIME, 400);
        Bundle data = new Bundle();
        // The outer id must match the record's own KEY_ID. The record itself travels nested under
        // KEY_DATA.
        data.putString(ProcessMonitor.KEY_ID, "5:77");
        data.putBundle(ProcessMonitor.KEY_DATA, record);
        storeProcess.sendMessageForParcelableAction(new ActionProcessMoniter(data));
        ImeHost.idle();

        // Forces a fresh report. The rnstore entry must carry the 9000 and 400 that were sent, and
        // the keyboard's MAIN entry must remain.
        monitor.requestRefresh();
        awaitReport("rnstore");
        ProcessUsage usage = monitor.getUsageStats().get("rnstore");
        assertEquals(9000, usage.runningTime);
        assertEquals(400, usage.cpuTime);
        assertTrue(monitor.getUsageStats().containsKey("MAIN"));
    }
}
