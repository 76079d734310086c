package com.daltedex.smartinput5.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.smartinput5.func.schemes.InternalSchemes;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class WebComponentLauncher {
    private static final String TAG = "TpWebComponent";

    public static boolean openWebPage(Context context, String url, String title, boolean requestToken) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = buildOpenUrlUri(url, title, requestToken);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * The URL is Base64-encoded with DEFAULT flags, which wraps lines and adds a trailing newline;
     * appendQueryParameter then percent-encodes the result. The title is added as plain text, and
     * empty values leave their parameter out.
     */
    private static Uri buildOpenUrlUri(final String url, final String title, final boolean requestToken) {
        final Uri.Builder builder = new Uri.Builder();
        final String schemeString = "ime";
        final String hostString = "touchpal";
        final String pathString = "internalapi";

        builder.scheme(schemeString).authority(hostString).appendPath(pathString).appendQueryParameter("func", InternalSchemes.openUrl.toString()).appendQueryParameter("requestToken", String.valueOf(requestToken));
        if (!TextUtils.isEmpty(url)) {
            builder.appendQueryParameter("url", Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
        }
        if(!TextUtils.isEmpty(title)){
            builder.appendQueryParameter("webTitle", title);
        }
        return builder.build();
    }
}
