/*
 * Gets the keyboard ready by copying the bundled data assets into the app's files folder and then
 * constructing the typing core. init stops at the first step that fails and reports it as an
 * InitResult. InitListener is the shape of the callback that hears that result or a cancel. The
 * copy walks the asset tree recursively, so nested folders keep their relative paths.
 */
package com.daltedex.smartinput5.func.asset;

import android.content.Context;
import android.content.res.AssetManager;

import com.daltedex.smartinput5.engine.core.TypingCore;
import com.daltedex.smartinput5.func.DictionaryImporter;

import java.io.File;
import java.io.IOException;

/** Prepares what the keyboard needs before its first use: its data files and its typing core. */
public class ExtractTasks {
    /** The assets folder whose files the typing core reads from the disk. */
    static final String DATA_DIR = "data";

    public interface InitListener {
        void onInitFinished(Context context, InitResult result);

        void onInitCanceled();
    }

    public enum InitResult {
        success,
        extract_failed,
        load_library_failed,
    }

    /** Extracts the data files into the files folder, then loads the typing core. */
    static InitResult init(Context context) {
        // Extraction must come first, because the core is built only after its files exist; a
        // failed copy returns here.
        if (!extract(context, context.getFilesDir())) {
            return InitResult.extract_failed;
        }
        try {
            // The instance is not kept. A LinkageError thrown while constructing it becomes
            // load_library_failed.
            new TypingCore();
        } catch (LinkageError e) {
            return InitResult.load_library_failed;
        }
        return InitResult.success;
    }

    /** Copies the data assets, folders included, under dir; false when one can't be written. */
    public static boolean extract(Context context, File dir) {
        try {
            AssetManager assets = context.getAssets();
            // Paths keep the data/ prefix, so the asset data/x is written to dir/data/x.
            for (String name : assets.list(DATA_DIR)) {
                copyAssets(assets, DATA_DIR + "/" + name, dir);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copyAssets(AssetManager assets, String path, File dir) throws IOException {
        String[] names = assets.list(path);
        // An empty list is read as a file to copy. For example, with data/dict/en.bin, list(data)
        // gives dict, list(data/dict) gives en.bin, and list(data/dict/en.bin) is empty, so the
        // file is copied to dir/data/dict/en.bin.
        if (names.length == 0) {
            DictionaryImporter.copy(assets.open(path), new File(dir, path));
            return;
        }
        for (String name : names) {
            copyAssets(assets, path + "/" + name, dir);
        }
    }
}
