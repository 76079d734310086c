/*
 * Drives startup from onCreate: it sends message 1 to GateProgressHandler, registers
 * GateExtractResultListener and starts AssetTextReader. The package-private methods and
 * permissionHandled are left visible for the Gate* helpers, each of which is given this activity.
 * showPermissionRequest ends in continueStartup, either at once or through GatePermissionListener.
 */
package com.daltedex.smartinput5;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.asset.AssetTextReader;
import com.daltedex.smartinput5.func.permission.PermissionHelper;
import com.daltedex.smartinput5.func.resource.ui.ResourceActivity;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.ArrayList;

/**
 * The first-run screen: a spinner while the keyboard's files and typing core are prepared, then
 * storage permission when its files are to be updated, then the setup guide. A failed preparation
 * shows a dialog that closes the screen.
 */
public class GateActivity extends ResourceActivity {
    View progressView;
    boolean permissionHandled;

    private final Handler progressHandler = new GateProgressHandler(this);
    private final GateExtractResultListener extractListener = new GateExtractResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes before everything else, because showPermissionRequest later relies on
        // AppEnvironment.getInstance().
        AppEnvironment.initialize(this);
        setContentView(R.layout.gate);
        progressView = findViewById(R.id.gate_progress);
        // Message 1 is the only one used; onDestroy removes any that is still pending, so the
        // handler stops along with the screen.
        progressHandler.sendEmptyMessage(1);
        // The listener is added before init, so even a result that init reports at once reaches
        // it; onDestroy removes it again.
        AssetTextReader.getInstance().addListener(extractListener);
        AssetTextReader.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        AssetTextReader.getInstance().removeListener(extractListener);
        progressHandler.removeMessages(1);
        super.onDestroy();
    }

    void showExtractFailedDialog() {
        showFailedDialog(R.string.gate_extract_failed);
    }

    void showLoadLibraryFailedDialog() {
        showFailedDialog(R.string.gate_load_library_failed);
    }

    private void showFailedDialog(int messageId) {
        // Stops the progress view's animation before the dialog covers it.
        progressView.clearAnimation();
        new AlertDialog.Builder(this)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, new GateDialogClickListener(this))
                .setOnCancelListener(new GateDialogCancelListener(this))
                .show();
    }

    /** The update writes to storage: it starts once storage permission is answered. */
    void showPermissionRequest() {
        // Once the permission has been dealt with, a repeat call goes straight on without asking
        // again.
        if (permissionHandled) {
            continueStartup();
            return;
        }
        PermissionHelper permissions = AppEnvironment.getInstance().getPermissionManager();
        GatePermissionListener listener = new GatePermissionListener(this);
        ArrayList<String> storage = new ArrayList<>();
        storage.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The listener is set before asking, so a later answer reaches it; when requestPermissions
        // returns true, the listener is cleared and its granted path runs directly here.
        permissions.setPermissionListener(listener);
        if (permissions.requestPermissions(storage, true)) {
            permissions.setPermissionListener(null);
            listener.onPermissionGranted();
        }
    }

    /** Goes on to the setup guide, which opens the next screen itself once setup is done. */
    void continueStartup() {
        Guide.launch(this);
        // finish runs after the launch, so going back from the guide does not return to this
        // screen.
        finish();
    }
}
