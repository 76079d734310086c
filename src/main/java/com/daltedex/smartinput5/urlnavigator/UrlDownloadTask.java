/*
 * Downloads the navigator page from an http or https URL into a local file on a background thread,
 * records the downloaded version in the manager's preferences, then tells the manager's listeners
 * to reload. doInBackground hands off to downloadFile, and its Boolean result reaches
 * onDownloadFinished through onPostExecute, so listeners run only after a complete copy.
 */
package com.daltedex.smartinput5.urlnavigator;

import android.os.Build;

import com.daltedex.smartinput5.func.AsyncTaskBase;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class UrlDownloadTask extends AsyncTaskBase {
    final UrlNavigatorManager manager;
    final String url;
    final String localPath;
    final String version;

    UrlDownloadTask(UrlNavigatorManager manager, String url, String localPath, String version) {
        this.manager = manager;
        this.url = url;
        this.localPath = localPath;
        this.version = version;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadFinished((Boolean) result);
    }

    /**
     * The params are ignored, and the task works only from the fields set in the constructor. For
     * a malformed URL or any scheme other than http and https, it returns false without touching
     * localPath.
     */
    protected Boolean downloadFile(Object... params) {
        byte[] buffer = new byte[8192];
        boolean downloaded = false;
        URL pageUrl;
        try {
            pageUrl = new URL(this.url);
        } catch (MalformedURLException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        if (!pageUrl.getProtocol().equals("http") && !pageUrl.getProtocol().equals("https")) {
            return false;
        }
        // On older platform releases, keep-alive is turned off process-wide before the connection
        // is opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) pageUrl.openConnection();
            // The stream is opened before the status is read, so an error status that makes
            // getInputStream throw goes to the catch block and leaves downloaded false.
            inputStream = httpURLConnection.getInputStream();
            if (httpURLConnection.getResponseCode() == 200) {
                fileOutputStream = new FileOutputStream(this.localPath);
                // Copies 8192-byte chunks until read returns -1; a 20000-byte page is written as
                // 8192, 8192 and 3616 bytes.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                downloaded = true;
                // The version is stored only after the whole body has been copied, so it is never
                // recorded for a partial copy.
                this.manager.preferences.edit().putString(UrlNavigatorManager.LOCAL_FILE_VERSION, this.version).commit();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            if (fileOutputStream != null) {
                // a partly written page is not kept
                new File(this.localPath).delete();
            }
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                // errors while closing are ignored
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return downloaded;
    }

    protected void onDownloadFinished(Boolean downloaded) {
        // Listeners are told only on success; UrlNavigatorWebController reacts by reloading, and
        // then finds the downloaded file.
        if (downloaded) {
            for (UrlNavigatorManager.UrlNavigatorListener urlNavigatorListener : this.manager.listeners) {
                urlNavigatorListener.onUrlNavigatorUpdated();
            }
        }
        super.onPostExecute(downloaded);
    }
}
