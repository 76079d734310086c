package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * STAND-IN for the social sign-in SDK's login. The sign-in service can't be had: a login opens
 * nothing, and its answer comes, as the service's would, as an activity result for REQUEST_CODE:
 * RESULT_OK with the token in EXTRA_ACCESS_TOKEN is a success, RESULT_CANCELED a cancel, anything
 * else an error.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static LoginManager sInstance;

    private ArrayList<String> mPermissions = new ArrayList<>();

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** Ends the last login: its permissions are forgotten. */
    public void logOut() {
        // Only the permissions are reset here, while the real logOut also clears the current
        // access token and profile.
        mPermissions = new ArrayList<>();
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        mPermissions = permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions);
    }

    /** The permissions the last login asked for. */
    public ArrayList<String> getPermissions() {
        return mPermissions;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("sign-in failed: " + resultCode));
                }
            }
        });
    }
}
