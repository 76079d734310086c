/*
 * Checks the first-run wizard dialog that the settings screen shows. With a backup dictionary in
 * storage it offers to restore it, copies the file into the app's files while it shows progress,
 * and then offers Next; without one it says the keyboard is ready and ignores a Next pressed too
 * soon. Dialogs are read through ShadowDialog, and SetupHost.idleFor moves the looper clock so the
 * timed steps run.
 */
package com.daltedex.smartinput5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.emoji.keyboard.touchpal.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {
    /**
     * A new host per test, so its constructor clears the cached singletons before each test.
     */
    private final SetupHost host = new SetupHost();

    private static String text(Dialog dialog, int id) {
        // Reads the text of the TextView with the given id in the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsScreenShowsWizardThatRestoresDictionary() throws IOException {
        // The environment is initialized first so the storage folder is known before the activity
        // starts.
        AppEnvironment.initialize(host.app);
        // The file goes under backup/user.dic in the storage folder; the restore copies it to
        // user.dic in the app's files folder, as checked below.
        File backup = new File(AppEnvironment.getInstance().getFileManager().getStorageDir(), "backup/user.dic");
        backup.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(backup)) {
            out.write("слово\n".getBytes(StandardCharsets.UTF_8));
        }
        // setup() runs the activity up to resume, where the wizard is shown.
        Robolectric.buildActivity(TouchPalOption.class).setup();
        Dialog wizard = ShadowDialog.getLatestDialog();
        assertEquals("A saved dictionary was found. Restore your words?", text(wizard, R.id.wizard_message));

        // The first button starts the restore, which hides the second button and shows progress.
        wizard.findViewById(R.id.wizard_first).performClick();
        assertEquals(View.GONE, wizard.findViewById(R.id.wizard_second).getVisibility());
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.wizard_progress).getVisibility());
        assertEquals("Restoring your dictionary, please wait…", text(wizard, R.id.wizard_message));

        // 100 ms of looper time lets the restore finish in this test.
        SetupHost.idleFor(100);
        assertEquals("слово\n", new String(Files.readAllBytes(new File(host.app.getFilesDir(), "user.dic").toPath()), StandardCharsets.UTF_8));
        // The restore also turns setting 188 on.
        assertTrue(Settings.getInstance().getBoolSetting(188));
        assertEquals("Your dictionary is restored.", text(wizard, R.id.wizard_message));
        assertEquals(View.GONE, wizard.findViewById(R.id.wizard_progress).getVisibility());

        // A further second of looper time passes before the first button reads Next.
        SetupHost.idleFor(1000);
        Button next = wizard.findViewById(R.id.wizard_first);
        assertEquals("Next", next.getText().toString());
        next.performClick();
        assertFalse(wizard.isShowing());

        // Once through, the settings screen shows it no more.
        Robolectric.buildActivity(TouchPalOption.class).setup();
        // The latest dialog is still the old one, so the second activity showed none.
        assertSame(wizard, ShadowDialog.getLatestDialog());
    }

    @Test
    public void nextWithoutBackupIgnoresTouchInFirstSecond() {
        Robolectric.buildActivity(TouchPalOption.class).setup();
        Dialog wizard = ShadowDialog.getLatestDialog();
        assertEquals("Your keyboard is ready.", text(wizard, R.id.wizard_message));
        assertEquals(View.GONE, wizard.findViewById(R.id.wizard_second).getVisibility());
        // A click within the first second is ignored, and the dialog stays.
        wizard.findViewById(R.id.wizard_first).performClick();
        assertTrue(wizard.isShowing());
        // lastClickSeconds is in whole seconds; moving it two seconds back makes the next click
        // count as past the first second.
        ReflectionHelpers.setField(wizard, "lastClickSeconds", System.currentTimeMillis() / 1000 - 2);
        wizard.findViewById(R.id.wizard_first).performClick();
        assertFalse(wizard.isShowing());
    }
}
