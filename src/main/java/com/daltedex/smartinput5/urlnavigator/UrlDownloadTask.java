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

    UrlDownloadTask(UrlNavigatorManager urlNavigatorManager, String str, String str2, String str3) {
        this.manager = urlNavigatorManager;
        this.url = str;
        this.localPath = str2;
        this.version = str3;
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return downloadFile(objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onDownloadFinished((Boolean) obj);
    }

    protected Boolean downloadFile(Object... objArr) {
        byte[] bArr = new byte[8192];
        boolean z = false;
        URL url2;
        try {
            url2 = new URL(this.url);
        } catch (MalformedURLException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        if (!url2.getProtocol().equals("http") && !url2.getProtocol().equals("https")) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) url2.openConnection();
            inputStream = httpURLConnection.getInputStream();
            if (httpURLConnection.getResponseCode() == 200) {
                fileOutputStream = new FileOutputStream(this.localPath);
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                z = true;
                this.manager.preferences.edit().putString("LOCAL_FILE_VERSION", this.version).commit();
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
        return Boolean.valueOf(z);
    }

    protected void onDownloadFinished(Boolean bool) {
        if (bool.booleanValue()) {
            for (UrlNavigatorManager.UrlNavigatorListener urlNavigatorListener : this.manager.listeners) {
                urlNavigatorListener.onUrlNavigatorUpdated();
            }
        }
        super.onPostExecute(bool);
    }
}
