/*
 * Keeps one instance for the process. It prepares the effect files, sorts the effects into
 * installed ones and extensions, and hands them to its BoomTextView. The same folder and page
 * serve both the grid and a single effect; the effect id is given as the URL fragment.
 */
package com.daltedex.boomtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.daltedex.boomtext.adapter.NormalRecyclerViewAdapter;
import com.daltedex.boomtext.js.JsHandler;
import com.daltedex.boomtext.model.EffectItem;
import com.daltedex.boomtext.stats.StatsRecorder;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Shows boom-text effects over the keyboard, in its one BoomTextView. The effects live in the
 * local boom-text folder (files/v5701/.boomtext/boomtextv1): their page, index.html, plays one by
 * its id, and effects.json lists them (id, tile colour, width, and the package of an effect that
 * comes with one). The app's own folder is copied there from its assets the first time. An effect
 * whose boom-text package the store has not installed is an extension still to get.
 */
public class BoomTextManager {
    private static final String FOLDER = "boomtext/boomtextv1";
    private static final String INDEX = "index.html";
    private static final String LIST = "effects.json";
    private static BoomTextManager sInstance;
    /**
     * The application context when there is one, so the singleton does not keep an activity alive.
     * The static getFolder() and the copy helpers depend on it being set by the first
     * getInstance().
     */
    private static Context sContext;

    private final BoomTextView mBoomTextView;
    private final StatsRecorder mStats;

    private BoomTextManager(Context context) {
        // getApplicationContext() may return null for some contexts; in that case the given
        // context is used.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mStats = new StatsRecorder(context);
        mBoomTextView = new BoomTextView(context);
    }

    public static synchronized BoomTextManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BoomTextManager(context);
        }
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    public StatsRecorder getStats() {
        return mStats;
    }

    public BoomTextView getBoomTextView() {
        return mBoomTextView;
    }

    /** The folder of the index page that the effect tiles load. */
    private static File getFolder() {
        // The folder is the parent of resourceVersion + indexPath under the app's files directory,
        // so the grid tiles and the copy step use the same place.
        return new File(sContext.getFilesDir(), NormalRecyclerViewAdapter.resourceVersion
                + NormalRecyclerViewAdapter.indexPath).getParentFile();
    }

    /** Shows the boom-text panel in place of the keyboard. */
    public void show() {
        ArrayList<EffectItem> effects = new ArrayList<>();
        ArrayList<EffectItem> extensions = new ArrayList<>();
        try {
            // The folder is installed before effects.json is read, because on the first run the
            // list exists only in the assets.
            installFolder();
            // read() consumes and closes the stream.
            JSONArray list = new JSONArray(read(new FileInputStream(new File(getFolder(), LIST))));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // An item with a missing field or a colour that Color.parseColor cannot read
                // throws. The catch below then keeps the items already sorted and drops that item
                // and all later ones.
                EffectItem effect = new EffectItem(item.getString("id"),
                        new ColorDrawable(Color.parseColor(item.getString("color"))), item.getInt("width"));
                (isInstalled(item.optString("package")) ? effects : extensions).add(effect);
            }
        } catch (Exception e) {
            // On any failure the panel still opens, possibly with empty lists.
            ThrowableExtension.printStackTrace(e);
        }
        Engine.getInstance().getWindowLayoutManager().setExternalPanelView(mBoomTextView);
        // Both lists go to the view in one call, and the view then switches to the grid state.
        mBoomTextView.showEffects(effects, extensions);
    }

    private static boolean isInstalled(String packageName) {
        // A missing "package" comes back from optString as "", which counts as installed, so
        // effects that ship with the app always land in the effects list.
        return packageName.isEmpty() || AppEnvironment.getInstance().getBoomTextManager().isBoomTextInstalled(packageName);
    }

    private static void installFolder() throws IOException {
        File folder = getFolder();
        // Once index.html exists the copy is skipped, so the files already in the folder are kept
        // as they are.
        if (new File(folder, INDEX).exists()) {
            return;
        }
        folder.mkdirs();
        for (String name : new String[]{INDEX, LIST}) {
            // try-with-resources closes both streams even when a copy fails, and the IOException
            // passes up to show().
            try (InputStream in = sContext.getAssets().open(FOLDER + "/" + name);
                 OutputStream out = new FileOutputStream(new File(folder, name))) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // "\\A" matches only at the start of input, so the single token is the whole stream.
            // An empty file makes next() throw NoSuchElementException, which show() catches.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Plays the effect chosen on its own panel, square or wide. */
    public void showEffect(String effectId, JsHandler jsHandler, boolean isSquare) {
        mBoomTextView.showEffect("file://" + new File(getFolder(), INDEX).getAbsolutePath() + "#" + effectId,
                jsHandler, isSquare);
    }

    /** Closes the boom-text panel, when it shows, and brings the keyboard back. */
    public void dismiss(boolean animation) {
        // A panel that is already closed is left alone, so the keyboard's external panel is hidden
        // only once.
        if (mBoomTextView.getCurViewState() != 0) {
            // State 0 is set first, so the effect and grid web views are released before the panel
            // is hidden.
            mBoomTextView.setCurViewState(0);
            Engine.getInstance().getWindowLayoutManager().hideExternalPanelInGame();
        }
    }
}
