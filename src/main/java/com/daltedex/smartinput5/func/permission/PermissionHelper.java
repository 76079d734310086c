/*
 * Checks permissions against the context and, when some are missing, starts PermissionActivity in
 * a new task to ask for them. The answer arrives in onRequestFinished, which hands it to the
 * listener that is set at that moment and then drops that listener. Set the listener before
 * calling requestPermissions, or the answer goes unheard.
 */
package com.daltedex.smartinput5.func.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks the user for runtime permissions. The request runs on PermissionActivity, so any part of
 * the app can ask; the listener set for it hears the answer.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        /** Called last, after the grant or the denial. */
        void permissionRequestFinish();

        /** Every permission asked for was granted. */
        void onPermissionGranted();

        /** At least one permission asked for was denied. */
        void onPermissionDenied();
    }

    private final Context mContext;
    /**
     * One listener at a time: setting a new one replaces the old, and onRequestFinished clears it.
     */
    private PermissionCallback mListener;

    public PermissionHelper(Context context) {
        mContext = context;
    }

    public boolean hasPermission(String permission) {
        // ContextCompat keeps the check working on older platform versions.
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void setPermissionListener(PermissionCallback listener) {
        mListener = listener;
    }

    /**
     * Returns true when every permission is held already. Otherwise asks for them (only those
     * missing when onlyMissing is set) and returns false.
     */
    public boolean requestPermissions(ArrayList<String> permissions, boolean onlyMissing) {
        ArrayList<String> asked = new ArrayList<>();
        boolean allHeld = true;
        for (String permission : permissions) {
            boolean held = hasPermission(permission);
            allHeld &= held;
            // When onlyMissing is false, every permission is asked for again, held or not. For
            // example, with A held and B missing, onlyMissing=true asks for [B] and false asks for
            // [A, B].
            if (!held || !onlyMissing) {
                asked.add(permission);
            }
        }
        // An empty list counts as all held, so the method returns true without asking.
        if (allHeld) {
            return true;
        }
        Intent intent = new Intent(mContext, PermissionActivity.class);
        // NEW_TASK lets a non-activity context, such as a service, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra(PermissionActivity.EXTRA_PERMISSIONS, asked);
        mContext.startActivity(intent);
        return false;
    }

    /** The user's answer, from PermissionActivity; the listener hears it once. */
    void onRequestFinished(int[] grantResults) {
        PermissionCallback listener = mListener;
        // The listener is cleared before it is called. A second delivery is therefore dropped, and
        // a listener set from inside a callback stays for the next request.
        mListener = null;
        if (listener == null) {
            return;
        }
        // An empty result, which the platform gives when the request is interrupted, counts as
        // denied. Otherwise every entry must equal PERMISSION_GRANTED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
        listener.permissionRequestFinish();
    }
}
