/*
 * Runs AppRetentionCollector against the server StandIn.start() provides, with its singleton and
 * AppEnvironment reset before each test. collect() calls the collector with a callback and blocks
 * until a new answer appears, returning whether that upload was taken. Uploads go to
 * /statistic/upload and are read back through StateUsageTest.upload, which finds the body
 * containing a given key.
 */
package com.daltedex.smartinput5.oolong.retention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.smartinput5.Guide;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.oolong.state.StateUsageTest;
import com.daltedex.standin.Exchange;
import com.daltedex.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppRetentionCollectorTest {
    private static final String UPLOAD = "/statistic/upload";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Answers come from the uploader while the test thread polls the size, hence a copy-on-write
     * list.
     */
    private final List<Boolean> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ReflectionHelpers.setStaticField(AppRetentionCollector.class, "instance", null);
        AppEnvironment.release();
    }

    /** Collects as the setup guide does, and waits for the uploader's answer. */
    private boolean collect(String name, Object value, boolean strict) throws Exception {
        // Remembering the size before the call lets the wait end on this call's answer, not on an
        // earlier one.
        int answers = results.size();
        AppRetentionCollector.getInstance(app).collect(name, value, "/STATISTIC/", strict, results::add);
        StandIn.waitFor(() -> results.size() > answers);
        return results.get(answers);
    }

    @Test
    public void setupGuideShownIsUploadedAtOnceWithTheAppsData() throws Exception {
        // Merely showing the setup guide sends the NEW_USER record, without any explicit upload
        // call.
        Robolectric.buildActivity(Guide.class).setup();
        StandIn.waitFor(() -> StateUsageTest.upload(server, "ACTIVE_GUIDE/NEW_USER") != null);

        JsonObject body = StateUsageTest.upload(server, "ACTIVE_GUIDE/NEW_USER");
        JsonObject record = body.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("SHOW", record.get("value").getAsString());
        assertEquals("/STATISTIC/", record.get("path").getAsString());
        JsonObject appData = body.getAsJsonObject("app");
        // The app block carries version_id, version_code and a non-empty identifier alongside the
        // records.
        assertEquals("1070", appData.get("version_id").getAsString());
        assertEquals("1", appData.get("version_code").getAsString());
        assertFalse(appData.get("identifier").getAsString().isEmpty());
    }

    @Test
    public void strictEventIsSentUntilTakenThenNoMore() throws Exception {
        // USAGE_SERVER points where the upload fails, so the strict event reports false.
        app.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, 0).edit()
                .putString("USAGE_SERVER", "127.0.0.1:1").commit();
        assertFalse(collect("ACTIVE_GUIDE/GUIDE_ENABLE_ENTER/", true, true));
        // Starting StandIn again makes uploads reach its server, so the same strict event is now
        // taken.
        StandIn.start();
        assertTrue(collect("ACTIVE_GUIDE/GUIDE_ENABLE_ENTER/", true, true));

        // Taken once: no more uploads of it, while a lax event goes each time.
        AppRetentionCollector.getInstance(app).collect("ACTIVE_GUIDE/GUIDE_ENABLE_ENTER/", true, "/STATISTIC/");
        assertTrue(collect("GUIDE_RESUME_BUTTON_STATES/", 2, false));
        assertTrue(collect("GUIDE_RESUME_BUTTON_STATES/", 2, false));
        List<Exchange> uploads = server.getRequests(UPLOAD);
        assertEquals(3, uploads.size());
        assertEquals(2, uploads.get(2).getBodyJson().getAsJsonArray("records").get(0).getAsJsonObject()
                .get("value").getAsInt());
    }
}
