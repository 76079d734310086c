/*
 * The sign-in button starts FacebookLoginWebViewActivity for a result, asking for public_profile.
 * A RESULT_OK reply stores an AccountInfo built from the returned token through TAccountManager.
 * After that, as after Skip, finishAndStart closes this screen. When the launching intent carries
 * ACTIVITY:FINISH_START 2, the home screen that Guide picks is started first.
 */
package com.daltedex.smartinput5.net.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltedex.smartinput5.Guide;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.func.resource.ui.ResourceActivity;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The sign-in screen, in its plainest form: signing in runs the app's own sign-in
 * (FacebookLoginWebViewActivity), whose account is kept; once signed in, or going on without it,
 * it opens the screen that ACTIVITY:FINISH_START asks for (2: the one the setup guide opens for a
 * user who needs no login page).
 */
public class TLoginActivity extends ResourceActivity {
    /**
     * The request code checked in onActivityResult, to tell the sign-in reply apart from other
     * results.
     */
    private static final int REQUEST_SIGN_IN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEnvironment.initialize(this);
        setContentView(R.layout.login);
        findViewById(R.id.login_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signIn = new Intent(TLoginActivity.this, FacebookLoginWebViewActivity.class);
                // The extra takes an ArrayList, so the singleton list is copied into one.
                signIn.putStringArrayListExtra(FacebookLoginWebViewActivity.EXTRA_PERMISSIONS_KEY,
                        new ArrayList<>(Collections.singletonList("public_profile")));
                startActivityForResult(signIn, REQUEST_SIGN_IN);
            }
        });
        findViewById(R.id.login_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndStart();
            }
        });
    }

    /** A sign-in that succeeded keeps its account, known by the token it gave; a cancelled one stays here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the screen open, so the user can sign in again or skip.
        if (requestCode == REQUEST_SIGN_IN && resultCode == RESULT_OK) {
            TAccountManager.getInstance().setAccount(
                    new AccountInfo(data.getStringExtra(FacebookLoginCallback.EXTRA_ACCESS_TOKEN)));
            finishAndStart();
        }
    }

    private void finishAndStart() {
        // Any other value, or no extra at all (default 0), only closes the screen.
        if (getIntent().getIntExtra("ACTIVITY:FINISH_START", 0) == 2) {
            Intent next = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the next screen be started as a task of its own.
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Guide.openHomeScreen(this, next);
            // Started only when Guide.openHomeScreen has given the intent a component; otherwise
            // nothing starts and the screen still closes.
            if (next.getComponent() != null) {
                startActivity(next);
            }
        }
        finish();
    }
}
