/*
 * Sends images from the keyboard into the focused editor through the commit content API, after
 * checking that the editor is a valid target and accepts the MIME type. All editor state comes
 * from the input method service held by the engine, so each lookup yields null until the engine is
 * initialized. Files become URIs via a FileProvider or a plain file URI. Read access is granted by
 * a commit flag on newer platforms or by an explicit URI grant on older ones.
 */
package com.daltedex.smartinput5;

import android.app.AppOpsManager;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.support.v4.content.FileProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public class ImageContentCommitter
{
    /**
     * MIME strings for callers to test with isMimeTypeSupported and to pass into the clip
     * description of a commit.
     */
    public static final String MIME_GIF = "image/gif";
    public static final String MIME_PNG = "image/png";
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_WEBP = "image/webp";

    private static ImageContentCommitter instance;
    /**
     * Authority for content URIs built from files; it has to match a FileProvider declared for the
     * app, or getUriForFile rejects the file.
     */
    private static final String COMMIT_CONTENT_AUTHORITY = "com.emoji.keyboard.touchpal.vivo.commitcontent.ime.inputcontent";

    private ImageContentCommitter()
    {
    }

    public static ImageContentCommitter getInstance()
    {
        if (instance == null)
        {
            return new ImageContentCommitter();
        }
        else
        {
            return instance;
        }
    }

    public boolean isMimeTypeSupported(String mimeType)
    {
        if (getCurrentInputConnection() == null)
        {
            return false;
        }

        if (!isValidTarget(getCurrentInputEditorInfo()))
        {
            return false;
        }

        // packageName is read without a null check because isValidTarget has already returned
        // false for a null package.
        boolean isFacebookMessenger = getCurrentInputEditorInfo().packageName.equals("com.facebook.orca");
        // On N_MR1 and later, GIFs are reported unsupported for this one package even when it
        // declares them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && mimeType.equals(MIME_GIF) && isFacebookMessenger)
        {
            return false;
        }

        // When the editor declares no content types the loop does not run and the result is false.
        final String[] supportedTypes = EditorInfoCompat.getContentMimeTypes(getCurrentInputEditorInfo());

        for (String supportedType : supportedTypes)
        {
            if (ClipDescription.compareMimeTypes(mimeType, supportedType))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Commits an image URI to the current editor, returning silently when the target is invalid.
     * On N_MR1 and later the read grant travels with the commit as a flag. Earlier, the URI is
     * granted to the editor's package directly and flags stay 0.
     */
    public void commitContentUri(String label, String mimeType, Uri imageUri)
    {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (!isValidTarget(editorInfo))
        {
            // Block requests by invalid apps.
            return;
        }

        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            flags = InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        }
        else
        {
            try
            {
                // A failed grant is only logged, and the commit still goes ahead.
                getContext().grantUriPermission(editorInfo.packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }

            flags = 0;
        }

        // ClipDescription is given an empty label instead of null.
        if (label == null)
        {
            label = "";
        }
        // The description lists only the one mimeType given, and the content is passed with a null
        // link URI and null options.
        ClipDescription description = new ClipDescription(label, new String[]{mimeType});
        InputContentInfoCompat inputContent = new InputContentInfoCompat(imageUri, description, null);
        InputConnectionCompat.commitContent(getCurrentInputConnection(), getCurrentInputEditorInfo(), inputContent, flags, null);
    }

    /**
     * Wraps a file as a URI and commits it. Before N_MR1, when the editor is the one package
     * singled out by name, a plain file URI is used. Every other case gets a FileProvider content
     * URI under COMMIT_CONTENT_AUTHORITY.
     */
    public void commitContentFile(String label, String mimeType, File contentFile)
    {
        Uri contentUri;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && getCurrentInputEditorInfo() != null && "com.facebook.orca".equals(getCurrentInputEditorInfo().packageName))
        {
            contentUri = Uri.fromFile(contentFile);
        }
        else
        {
            contentUri = FileProvider.getUriForFile(getContext(), COMMIT_CONTENT_AUTHORITY, contentFile);
        }

        commitContentUri(label, mimeType, contentUri);
    }


    /**
     * Decides whether the editor may receive content. A null editor info, an uninitialized app
     * environment or a null package name all fail. From M on, any package passes. Below M, the
     * package must belong to the UID of the current input binding.
     */
    private boolean isValidTarget(EditorInfo editorInfo)
    {
        if (editorInfo == null)
        {
            return false;
        }

        if (!AppEnvironment.isInitialized() || AppEnvironment.getContext() == null)
        {
            // IME may not be initialized yet.
            return false;
        }

        final String packageName = editorInfo.packageName;
        if (packageName == null)
        {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // No target check on Android M or later.
            return true;
        }

        final InputBinding inputBinding = getCurrentInputBinding();
        if (inputBinding == null)
        {
            return false;
        }

        final int uid = inputBinding.getUid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // We can simply use AppOpsManager on API level 19 or later.
            final AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
            try
            {
                // checkPackage throws when the package does not belong to uid, and that throw is
                // turned into false.
                appOpsManager.checkPackage(uid, packageName);
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
                return false;
            }
            return true;
        }
        else
        {
            // Before API level 19, we need to iterate through the packages that are running under the UID to check if any of them is the same as packageName.
            final PackageManager packageManager = getContext().getPackageManager();
            // Before KitKat, every package running under the UID is compared with the editor's
            // package name; no match gives false.
            final String pkgs[] = packageManager.getPackagesForUid(uid);
            for (String pkg : pkgs)
            {
                if (packageName.equals(pkg))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the binding from the engine's input method service, or null before the engine is
     * initialized; the two getters below follow the same pattern.
     */
    private InputBinding getCurrentInputBinding()
    {
        InputBinding inputBinding;
        if (Engine.isInitialized())
        {
            inputBinding = Engine.getInstance().getIms().getCurrentInputBinding();
        }
        else
        {
            inputBinding = null;
        }
        return inputBinding;
    }

    private EditorInfo getCurrentInputEditorInfo()
    {
        EditorInfo editorInfo;
        if (Engine.isInitialized())
        {
            editorInfo = Engine.getInstance().getIms().getCurrentInputEditorInfo();
        }
        else
        {
            editorInfo = null;
        }
        return editorInfo;
    }

    private InputConnection getCurrentInputConnection()
    {
        InputConnection inputConnection;
        if (Engine.isInitialized())
        {
            inputConnection = Engine.getInstance().getIms().getCurrentInputConnection();
        }
        else
        {
            inputConnection = null;
        }
        return inputConnection;
    }

    /**
     * Shared application context; in commitContentUri it is used only after isValidTarget has
     * confirmed it is not null.
     */
    private Context getContext()
    {
        return AppEnvironment.getContext();
    }
}
