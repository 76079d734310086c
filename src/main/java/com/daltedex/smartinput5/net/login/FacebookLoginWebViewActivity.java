/*
 * Runs a Facebook login in its own activity. On creation it makes sure the Facebook SDK is
 * initialized, gives WebView a separate data directory on API 28 and later, and logs out any
 * earlier session. It then starts a read-permission login with the permissions passed as an intent
 * extra. Results reach onActivityResult, which hands them to a lazily created CallbackManager that
 * dispatches to the registered FacebookLoginCallback. With no intent extras the activity finishes
 * at once.
 */
package com.daltedex.smartinput5.net.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.WebView;

import com.daltedex.smartinput5.func.resource.ui.ResourceActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.ArrayList;

@RequiresApi(28)
public class FacebookLoginWebViewActivity extends ResourceActivity {
    private static final String LOG_TAG = "FacebookLoginWebViewActivity";
    public static final String EXTRA_PERMISSIONS_KEY = "EXTRA_PERMISSIONS";
    private CallbackManager callbackManager;
    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // The suffix can only be set before any WebView is created in the process; the
                // catch ignores the exception thrown when that is too late.
                WebView.setDataDirectorySuffix("facebookloginactivity");
            } catch (Exception ex) {
            }
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            ArrayList<String> permissions = getIntent().getExtras().getStringArrayList(EXTRA_PERMISSIONS_KEY);
            // Logging out first drops any cached session, so the login starts fresh with the
            // requested permissions.
            getLoginManager().logOut();
            getLoginManager().logInWithReadPermissions(this, permissions);
            getLoginManager().registerCallback(getCallbackManager(), new FacebookLoginCallback(this));
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the callback registered in onCreate would never receive the
        // login outcome.
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    private LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    private CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both fields makes the getters create new instances if they are called again.
        callbackManager = null;
        loginManager = null;
    }
}
