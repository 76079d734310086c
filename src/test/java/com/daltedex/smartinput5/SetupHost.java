/*
 * Sets up the system state that the setup and settings screens read: whether the keyboard is
 * enabled and the default, which activity was started, and the user's answer to a permission
 * request. The constructor clears the cached singletons first; ime sets the keyboard's state,
 * nextStarted and answerPermissions read and answer what the screens launched, and idleFor moves
 * the main looper's clock.
 */
package com.daltedex.smartinput5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.ResourceUpdater;
import com.daltedex.smartinput5.func.asset.AssetTextReader;
import com.daltedex.smartinput5.func.permission.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

/** Does the system's part for the setup screens: the keyboard's state in the input settings, and the permission answer. */
final class SetupHost {
    /**
     * The Robolectric application of the current test; all system state below is set on it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** A test starts as a new process would, without what an earlier one kept in static fields. */
    SetupHost() {
        AppEnvironment.release();
        // Both classes keep their singleton in a static field named sInstance.
        for (Class<?> c : new Class<?>[]{ResourceUpdater.class, AssetTextReader.class}) {
            ReflectionHelpers.setStaticField(c, "sInstance", null);
        }
    }

    SetupHost ime(boolean enabled, boolean isDefault) {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enabled gives a one-entry list holding this app's service; disabled gives an empty list.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), TouchPalIME.class.getName(), "keyboard", null))
                : Collections.<InputMethodInfo>emptyList());
        // The default is written as package/class; when this keyboard is not the default, another
        // package's id is written, so the value is never this app's.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? app.getPackageName() + "/" + TouchPalIME.class.getName() : "other.ime/.Ime");
        return this;
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The user answers the permission screen that the app started last. */
    void answerPermissions(boolean grant) {
        // Takes the next started activity off the queue, so the permission screen must be the
        // first one not yet read.
        Intent intent = nextStarted();
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        String[] asked = intent.getStringArrayListExtra("permissions").toArray(new String[0]);
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting also updates the app's permission state, so later permission checks agree with
        // the result; denying changes nothing there.
        if (grant) {
            shadowOf(app).grantPermissions(asked);
        }
        // The result goes straight to the screen, as the system delivers it after the permission
        // dialog closes.
        screen.onRequestPermissionsResult(1, asked, results);
    }

    static void idleFor(long millis) {
        // Unlike an idle run, this moves the looper clock forward by the given time and runs the
        // delayed tasks that fall due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
