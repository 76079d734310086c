/*
 * Base for per-plugin processors that turn an AdsPluginDataItem into usable state. The create
 * factory asks AdsPluginType for the subclass matching the item's plugin type, runs its parseData,
 * and starts an icon download when the item has an icon URL. A processor is available when its
 * subclass reports no block reasons. getIcon later reads the downloaded file from the
 * AdsPluginUpdater cache, building either a still image or, when the cached entry is a directory,
 * a one-shot frame animation, and keeps the result in cachedDrawable.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.daltedex.smartinput5.func.adsplugin.AdsPluginController;
import com.daltedex.smartinput5.func.adsplugin.AdsPluginUpdater;
import com.daltedex.smartinput5.oolong.EventLogger;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public abstract class AdsDataProcessor {
    /**
     * Base display time of one kept frame in milliseconds; it is multiplied by the sampling step,
     * so the total running time stays close to 70 ms per source file even when frames are skipped.
     */
    private static final int FRAME_DURATION = 70;
    /**
     * Upper bound on frames placed in the animation; longer image sequences are sampled down to at
     * most this many.
     */
    private static final int MAX_FRAMES = 20;

    protected Context context;
    protected AdsPluginDataItem dataItem;

    /**
     * Built at most once per instance; it stays null while the updater has no cached file, so
     * later getIcon calls try again.
     */
    protected Drawable cachedDrawable;

    public AdsDataProcessor(Context context, AdsPluginDataItem dataItem) {
        this.context = context;
        this.dataItem = dataItem;
    }

    public abstract void parseData() throws JSONException;

    public abstract void release();

    public abstract List<String> getBlockReasons();

    public boolean isAvailable() {
        return getBlockReasons().isEmpty();
    }

    public void reportReload(){
        EventLogger.getInstance(context).logEvent("TOOLBAR_PLUGIN_RELOAD", dataItem.pluginType, AdsPluginController.LOG_PATH);
    }

    public AdsPluginDataItem getDataItem() {
        return dataItem;
    }

    /**
     * Only starts a download. getIcon later looks up the result in the same updater's cache, keyed
     * by the same URL.
     */
    protected void downloadIcon() {
        if (!TextUtils.isEmpty(dataItem.iconUrl)) {
            AdsPluginUpdater.getInstance(context).download(dataItem.iconUrl);
        }
    }

    public boolean hasIcon() {
        return !TextUtils.isEmpty(dataItem.iconUrl);
    }

    public Drawable getIcon() {
        if (TextUtils.isEmpty(dataItem.iconUrl)) {
            return null;
        }
        if (cachedDrawable == null) {
            // When the updater has no cached file, null is returned and nothing is kept, so the
            // next call repeats the lookup.
            File iconFile = AdsPluginUpdater.getInstance(context).getCachedFile(dataItem.iconUrl);
            if (iconFile == null) {
                return null;
            }

            if (iconFile.isDirectory()) {
                // 多帧动画
                File[] files = iconFile.listFiles();
                if (files != null && files.length > 0) {
                    List<File> fileList = Arrays.asList(files);
                    // File ordering compares path names, so the frames play in file-name order.
                    Collections.sort(fileList);
                    AnimationDrawable animationDrawable = new AnimationDrawable();
                    animationDrawable.setOneShot(true);
                    int length = fileList.size();
                    // Step is the ceiling of length / MAX_FRAMES. For 45 files, 45 / 20 = 2, and 2
                    // * 20 < 45, so step becomes 3. That keeps indices 0, 3, …, 42: 15 frames of
                    // 210 ms each. With 20 or fewer files, every file is used.
                    int step = length > MAX_FRAMES ? length / MAX_FRAMES : 1;
                    if (length > MAX_FRAMES && step * MAX_FRAMES < length) {
                        step += 1;
                    }
                    for (int i = 0; i < length; i += step) {
                        iconFile = fileList.get(i);
                        if(!TextUtils.isEmpty(iconFile.getAbsolutePath())) {
                            try {
                                // A file that cannot be decoded gives a null frame and is skipped;
                                // the animation keeps only the frames that decoded.
                                Drawable frame = Drawable.createFromPath(iconFile.getAbsolutePath());
                                if (frame != null) {
                                    animationDrawable.addFrame(frame, FRAME_DURATION * step);
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                    // Stored even if no frame decoded, so the same empty animation is returned on
                    // every later call.
                    cachedDrawable = animationDrawable;
                }
            } else {
                cachedDrawable = Drawable.createFromPath(iconFile.getAbsolutePath());
            }
        }
        return cachedDrawable;
    }

    public static AdsDataProcessor create(Context context, AdsPluginDataItem dataItem) {
        // Null for an unknown plugin type and for types whose createDataProcessor returns null; in
        // both cases nothing is parsed or downloaded.
        AdsDataProcessor dataProcessor = AdsPluginType.getDataProcessor(context, dataItem);
        if (dataProcessor != null) {
            try {
                // Parsing runs before hasIcon is checked. A JSON failure discards the processor,
                // so the caller gets null, the same as for an unknown type.
                dataProcessor.parseData();
            } catch (JSONException e) {
                return null;
            }
            if (dataProcessor.hasIcon()) {
                dataProcessor.downloadIcon();
            }
        }
        return dataProcessor;
    }
}
