/*
 * Starts FacebookLoginWebViewActivity with an email permission list, feeds it the login result
 * LoginManager would deliver, and checks what it passes back to its caller. signIn() also confirms
 * three things: the activity resolves from the package manager, the permissions reached
 * LoginManager, and the activity finishes after any result.
 */
package com.daltedex.smartinput5.net.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in activity, its outcome handed back to its caller; the modules' meta-data. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the finished activity so a test can read the result code and intent it set.
     */
    private FacebookLoginWebViewActivity signIn(int resultCode, Intent data) {
        Intent intent = new Intent(context, FacebookLoginWebViewActivity.class)
                .putStringArrayListExtra(FacebookLoginWebViewActivity.EXTRA_PERMISSIONS_KEY,
                        new ArrayList<>(Collections.singletonList("email")));
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
        FacebookLoginWebViewActivity activity =
                Robolectric.buildActivity(FacebookLoginWebViewActivity.class, intent).setup().get();
        assertEquals(Collections.singletonList("email"), LoginManager.getInstance().getPermissions());
        // The result arrives under LoginManager's request code, the way the login flow would
        // return it.
        activity.onActivityResult(LoginManager.REQUEST_CODE, resultCode, data);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void signInOutcomeReachesTheCaller() {
        FacebookLoginWebViewActivity activity = signIn(Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-1"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The access token is copied into a result extra under FacebookLoginCallback's key.
        assertEquals("token-1", shadowOf(activity).getResultIntent()
                .getStringExtra(FacebookLoginCallback.EXTRA_ACCESS_TOKEN));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn(Activity.RESULT_CANCELED, null)).getResultCode());
        // Any code other than OK, including RESULT_FIRST_USER, is passed back as cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn(Activity.RESULT_FIRST_USER, null)).getResultCode());

        // Started without the permissions extra, the activity finishes at once.
        assertTrue(Robolectric.buildActivity(FacebookLoginWebViewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void metaDataNamesEachModuleVersion() throws Exception {
        JSONObject meta = new JSONObject(MetaData.getMetaDataString(context));
        // MetaData's JSON has one key fewer than the enum has values.
        assertEquals(MetaData.values().length - 1, meta.length());
        assertEquals("6.2.2.1", meta.getString("noah"));
        // is_silent_install comes as the string "0" here, not as a number.
        assertEquals("0", meta.getString("is_silent_install"));
    }
}
