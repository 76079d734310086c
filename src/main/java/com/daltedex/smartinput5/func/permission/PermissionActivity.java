/*
 * Reads the permission names from its intent, asks the system for them at once, hands the grant
 * results to the app's permission manager, and closes.
 */
package com.daltedex.smartinput5.func.permission;

import android.app.Activity;
import android.os.Bundle;

import com.daltedex.smartinput5.func.AppEnvironment;

import java.util.ArrayList;

/** A screen without a view that asks the system for the permissions PermissionHelper names. */
public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * One request per launch, so the code is a constant and is not checked in the result.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        // Activity.requestPermissions is a platform call that exists from API 23.
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppEnvironment.getInstance().getPermissionManager().onRequestFinished(grantResults);
        // Finishes right after handing the results over, so each launch serves exactly one
        // request.
        finish();
    }
}
