/*
 * Singleton that holds the current list of ads plugin processors, replaces the whole list on each
 * good server reply, and lazily builds toolbar controllers from it. Keyboard open and send events
 * are passed to those controllers, and the first open also starts the one fetch of the list.
 * apply, getProcessors and getControllers are synchronized on the instance, so the list is never
 * read while it is being replaced.
 */
package com.daltedex.smartinput5.func.adsplugin;

import android.content.Context;

import com.daltedex.presentation.service.toast.ToolbarAdsToast;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AsyncTaskBase;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsDataProcessor;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsPluginDataItem;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsPluginType;
import com.daltedex.smartinput5.func.adsplugin.dataitem.KeywordDataProcessor;
import com.daltedex.smartinput5.func.adsplugin.keyword.KeywordAdsProcessor;
import com.daltedex.smartinput5.net.HttpClient;
import com.daltedex.smartinput5.net.HttpRequestSender;
import com.daltedex.smartinput5.net.cmd.AdsPluginCmd;
import com.daltedex.smartinput5.net.cmd.HttpCmdBase;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.ui.FunctionBar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the server's ads plugins: update() fetches the list, the first time the keyboard opens, and
 * each plugin type is switched on or off as the list says; the data of those on is parsed by their
 * processors, and their icons are downloaded into the cache (a zip of frames becomes a directory).
 * The keyword plugin gets a toolbar controller, which hears the keyboard's open and send events.
 */
public class AdsPluginUpdater implements AdsPluginController.Listener {
    private static AdsPluginUpdater sInstance;

    private final Context mContext;
    /**
     * Processors of the active plugins, in list order; apply replaces the whole list.
     */
    private final List<AdsDataProcessor> mProcessors = new ArrayList<AdsDataProcessor>();
    /**
     * null means the controllers are not built yet; apply resets it so they are rebuilt from the
     * new processors.
     */
    private List<AdsPluginController> mControllers;
    /**
     * Set on the first onOpenKeyboard, so update runs only once in the singleton's lifetime.
     */
    private boolean mUpdateSent;

    private AdsPluginUpdater(Context context) {
        // Uses the application context when there is one, so the long-lived singleton does not
        // keep the caller's context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdsPluginUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdsPluginUpdater(context);
        }
        return sInstance;
    }

    public void update() {
        new HttpRequestSender(new AdsPluginCmd()).send(new HttpRequestSender.Callback() {
            @Override
            public void onResponse(HttpCmdBase cmd) {
                JSONArray plugins = ((AdsPluginCmd) cmd).plugins;
                // Any other reply, such as a non-200 status or a missing list, keeps the current
                // plugins.
                if (cmd.statusCode == 200 && cmd.errorCode == 0 && plugins != null) {
                    apply(plugins);
                }
            }
        });
    }

    /** Takes the plugin list in place of the one before. */
    public synchronized void apply(JSONArray plugins) {
        // Old processors are released before the list is cleared.
        for (AdsDataProcessor processor : mProcessors) {
            processor.release();
        }
        mProcessors.clear();
        mControllers = null;
        for (int i = 0; i < plugins.length(); i++) {
            JSONObject json = plugins.optJSONObject(i);
            AdsPluginDataItem item = json == null ? null : AdsPluginDataItem.fromJson(json);
            AdsPluginType type = item == null ? null : AdsPluginType.getAdsPluginType(item.pluginType);
            // Entries that are not objects, fail to parse or name an unknown type are skipped
            // without changing any type's state.
            if (type == null) {
                continue;
            }
            // Every known type is switched to its active flag, even when it ends up with no
            // processor.
            type.enable(mContext, item.active);
            // Inactive items get no processor; create may also return null, and then the item is
            // left out.
            AdsDataProcessor processor = item.active ? AdsDataProcessor.create(mContext, item) : null;
            if (processor != null) {
                mProcessors.add(processor);
                processor.reportReload();
            }
        }
    }

    public synchronized List<AdsDataProcessor> getProcessors() {
        // A copy, so callers can iterate over it while apply replaces the list.
        return new ArrayList<AdsDataProcessor>(mProcessors);
    }

    /** The controllers, made once the keyboard's toolbar is there. */
    public synchronized List<AdsPluginController> getControllers() {
        // Until the engine is up nothing is cached and an empty list is returned, so a later call
        // can still build the controllers.
        if (mControllers == null && Engine.isInitialized()) {
            FunctionBar bar = Engine.getInstance().getWidgetManager().getTopBar();
            mControllers = new ArrayList<AdsPluginController>();
            for (AdsDataProcessor processor : mProcessors) {
                // Only keyword processors get a controller; other types have no toolbar behavior.
                if (processor instanceof KeywordDataProcessor) {
                    mControllers.add(new KeywordAdsProcessor(mContext, processor,
                            new ToolbarAdsToast(bar.getContext()), bar, this));
                }
            }
        }
        return mControllers == null ? new ArrayList<AdsPluginController>() : mControllers;
    }

    public void onOpenKeyboard() {
        // mUpdateSent is set before the request, so a failed fetch is not retried on later opens.
        if (!mUpdateSent) {
            mUpdateSent = true;
            update();
        }
        // Before the first reply arrives this list may be empty, because update answers later.
        for (AdsPluginController controller : getControllers()) {
            controller.onOpenKeyboard();
        }
    }

    public void onSend() {
        for (AdsPluginController controller : getControllers()) {
            controller.onSend();
        }
    }

    @Override
    public void onTriggered(AdsPluginController controller) {
        EventLogger.getInstance(mContext).logEvent("TOOLBAR_PLUGIN_TRIGGERED", controller.getRequestTag(),
                AdsPluginController.LOG_PATH);
    }

    /** Fetches the file at url into the cache, in the background. */
    public void download(final String url) {
        new AsyncTaskBase<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    fetch(url);
                } catch (IOException | RuntimeException e) {
                    // Failures are only printed; nothing is cached, so getCachedFile keeps
                    // returning null.
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                return null;
            }
        }.executeInThreadPool();
    }

    /** The cached file or frame directory of url, or null while there is none. */
    public File getCachedFile(String url) {
        File file = cacheFile(url);
        // The file exists only after a complete fetch was renamed into place.
        return file.exists() ? file : null;
    }

    private File cacheFile(String url) {
        // The name is the url's hashCode in hex, so urls with equal hash codes share one cache
        // entry.
        return new File(new File(mContext.getCacheDir(), "ads_plugin"), Integer.toHexString(url.hashCode()));
    }

    private void fetch(String url) throws IOException {
        Response response = HttpClient.getInstance().execute(new Request.Builder().url(url).build(), "ads_plugin");
        // Failed or empty responses leave the cache unchanged.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            return;
        }
        byte[] body = response.body().bytes();
        File target = cacheFile(url);
        // Data is written under a .part name and renamed at the end, so a half-written file never
        // appears under the cache name.
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        // Zip archives begin with the bytes PK; such a body is unpacked into a directory, and any
        // other body is stored as one file.
        if (body.length > 1 && body[0] == 'P' && body[1] == 'K') {
            part.mkdirs();
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body));
            try {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    if (!entry.isDirectory()) {
                        // Entry paths are cut to their last segment, so frames/01.png becomes
                        // 01.png, and entries with the same name overwrite each other.
                        write(zip, new File(part, new File(entry.getName()).getName()));
                    }
                }
            } finally {
                zip.close();
            }
        } else {
            write(new ByteArrayInputStream(body), part);
        }
        part.renameTo(target);
    }

    private static void write(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
