/*
 * Exercises the store's local React Native bundle lifecycle and the message path from the keyboard
 * to the JS side. Each test builds a StoreHost whose app context and settings last for the whole
 * test. The first test promotes a downloaded file across two host starts. The second drives the
 * bundle state machine directly through its dispatch calls. The third sends IPC messages through
 * the host and reads back the JS events and launch arguments they produce.
 */
package com.daltedex.rnstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.func.AttachedPackageManager;
import com.daltedex.smartinput5.func.SettingItems;
import com.daltedex.tark.settings.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreStateTest {

    /**
     * Reads the source URL the React instance manager reports, which shows whether the host loaded
     * the packaged asset or a deployed file.
     */
    private static String bundleSource() {
        return RNStoreManager.getReactNativeHost().getReactInstanceManager().getSourceUrl();
    }

    @Test
    public void aDownloadedBundleIsPreparedThenDeployedOnTheNextStart() throws Exception {
        StoreHost first = new StoreHost();
        File dir = new File(first.app.getFilesDir(), "rnstore");
        dir.mkdirs();
        // createNewFile must return true, so the update file is new for this test; an empty file
        // is enough to move the state forward.
        assertTrue(new File(dir, "update.bundle").createNewFile());
        first.openAt("home", false);
        // On the first start the update is only staged: JS still loads from the packaged asset,
        // and the state records PRE_WORKING for the next start.
        assertEquals("assets://index.android.bundle", bundleSource());
        assertEquals(LocalBundleStateProcessor.STATE.PRE_WORKING, LocalBundleStateProcessor.getState(first.app));

        // A second host over the same files and settings finds PRE_WORKING and deploys, so the
        // source becomes index.android.bundle in the rnstore folder.
        StoreHost second = new StoreHost();
        second.openAt("home", false);
        assertEquals(new File(dir, "index.android.bundle").getPath(), bundleSource());
        assertEquals(LocalBundleStateProcessor.STATE.WORKING, LocalBundleStateProcessor.getState(second.app));
    }

    @Test
    public void bundleStatesMoveOnlyAsAllowed() {
        Context context = new StoreHost().app;
        // A stored value of 7 is outside the known states, so getState reads it as INVALIDATE and
        // also rewrites the stored setting to 0.
        SettingsHelper.setInt(context, SettingItems.LocalBundleState, 7);
        assertEquals(LocalBundleStateProcessor.STATE.INVALIDATE, LocalBundleStateProcessor.getState(context));
        assertEquals(0, SettingsHelper.getInt(context, SettingItems.LocalBundleState));
        // Deploy is refused from INVALIDATE; the sequence fresh, deploy, fresh then ends in
        // WORKING.
        LocalBundleStateProcessor.dispatchDeploy(context);
        assertEquals(LocalBundleStateProcessor.STATE.INVALIDATE, LocalBundleStateProcessor.getState(context));
        LocalBundleStateProcessor.dispatchFresh(context);
        LocalBundleStateProcessor.dispatchDeploy(context);
        LocalBundleStateProcessor.dispatchFresh(context);
        assertEquals(LocalBundleStateProcessor.STATE.WORKING, LocalBundleStateProcessor.getState(context));
        // Reset takes WORKING back to INVALIDATE.
        LocalBundleStateProcessor.dispatchReset(context);
        assertEquals(LocalBundleStateProcessor.STATE.INVALIDATE, LocalBundleStateProcessor.getState(context));
    }

    /**
     * Builds a message with what 3 and a data bundle holding setting type 2, the given key and a
     * string value; the tests send it for keys 274 and 92.
     */
    private static Message setting(int key, String value) {
        Message msg = Message.obtain(null, 3);
        msg.getData().putInt(IPCManager.SETTING_TYPE, 2);
        msg.getData().putInt(IPCManager.SETTING_KEY, key);
        msg.getData().putString(IPCManager.SETTING_VALUE, value);
        return msg;
    }

    @Test
    public void theKeyboardsUserStateReachesJs() {
        StoreHost host = new StoreHost();
        host.openAt("home", false);
        // Key 274 is sent before 92, so index 0 of UpdateUserStateEvent carries the account name
        // and index 1 carries the token.
        host.send(setting(274, "alice"));
        host.send(setting(92, "token1"));
        // A what-4 message with action type 10 and the emoji package type comes out as an
        // ExtraActionEvent whose data is "emoji".
        Message installed = Message.obtain(null, 4);
        installed.getData().putInt("extra_action_type", 10);
        installed.getData().putInt(AttachedPackageManager.EXTRA_INT_TYPE, AttachedPackageManager.TYPE_EMOJI);
        host.send(installed);

        Map<String, Object> login = host.events("UpdateUserStateEvent").get(0);
        assertEquals(1, login.get("__NativeEventSubType"));
        assertEquals("alice", login.get("data"));
        assertEquals("token1", host.events("UpdateUserStateEvent").get(1).get("data"));
        assertEquals("emoji", host.events("ExtraActionEvent").get(0).get("data"));
        // The Bundle is fetched once and read again after the logout, so the later asserts rely on
        // this same object being updated in place.
        Bundle launchArgs = RNStoreManager.getLaunchArgs();
        assertTrue(launchArgs.getBoolean("isLoggedIn"));
        assertEquals("alice", launchArgs.getString("accountName"));
        assertEquals("token1", launchArgs.getString("authToken"));

        // An empty account value counts as a logout: isLoggedIn clears and permission falls back
        // to guest.
        host.send(setting(274, ""));
        assertFalse(launchArgs.getBoolean("isLoggedIn"));
        assertEquals("guest", launchArgs.getString("permission"));
    }
}
