/*
 * Implements the Facebook SDK's login callback for the activity that runs the sign-in. On success,
 * the access token's string goes into the result Intent under EXTRA_ACCESS_TOKEN. Cancel and error
 * both give RESULT_CANCELED, and every outcome finishes the activity.
 */
package com.daltedex.smartinput5.net.login;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.smartinput.utilities.LogUtils;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Hands the sign-in's outcome to whoever started the sign-in activity, as that activity's result:
 * RESULT_OK with the access token, or RESULT_CANCELED; then the activity closes.
 */
public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public static final String EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN";

    private final Activity mActivity;

    public FacebookLoginCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // setResult has to come before finish() for the result to reach the activity that started
        // this one.
        mActivity.setResult(Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_ACCESS_TOKEN, result.getAccessToken().getToken()));
        mActivity.finish();
    }

    @Override
    public void onCancel() {
        mActivity.setResult(Activity.RESULT_CANCELED);
        mActivity.finish();
    }

    @Override
    public void onError(FacebookException error) {
        LogUtils.e("FacebookLoginCallback", String.valueOf(error));
        // The error is logged and then reported as a cancel, so the caller can't tell an error
        // from the user backing out.
        onCancel();
    }
}
