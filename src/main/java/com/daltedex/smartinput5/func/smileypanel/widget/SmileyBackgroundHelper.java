/*
 * Produces a blurred background bitmap for the smiley panel from the active skin and delivers it
 * to a Picasso Target. showBackground refreshes the skin managers and current skin, builds a
 * Picasso instance that has a handler for file URIs, and loads a URI pointing at a per-skin file
 * in the blur cache directory. The handler either decodes that cached file or builds the image
 * from a built-in skin's preview resource or a customized skin's image, blurs it, and writes it
 * back to the same file. The static delete methods remove cached files by the same naming rules,
 * so the next load regenerates them.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.BitmapUtils;
import com.daltedex.smartinput5.func.SkinManager;
import com.daltedex.smartinput5.func.SkinPackage;
import com.daltedex.smartinput5.func.SkinResourceResolver;
import com.emoji.keyboard.touchpal.vivo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.squareup.picasso.Target;
import com.vivo.VivoUtils;

import java.io.File;
import java.io.IOException;

public class SmileyBackgroundHelper {
    private static final String BLUR_CACHE_DIR_NAME = "smiley_background_blur";
    private static final String TAG = "SmileyDrawerBgHelper";
    private static final String SMILEY_FILE_PREFIX = "smiley_";

    /**
     * Reference size used only to choose the decode sample size for customized skin images.
     */
    private static final int TARGET_WIDTH = 358;
    private static final int TARGET_HEIGHT = 285;

    /**
     * Passed as the default to the skin manager's blur radius lookup, truncated to int there.
     */
    private static final float DEFAULT_BLUR_RADIUS = 50f;
    private static final int SKIN_PREVIEW_RES_ID = R.drawable.skin_preview;
    private static final int DUMMY_SKIN_PREVIEW_RES_ID = R.drawable.dummy_skin_preview;

    /**
     * Target of the latest showBackground call; initPicasso cancels any pending request into it
     * before a new load.
     */
    private Target callback;
    /**
     * Built on the first showBackground and reused afterwards, so the file handler is registered
     * once.
     */
    private Picasso picasso;
    /**
     * Blur cache directory under the application cache dir, fixed at construction; every cache
     * file name is resolved against it.
     */
    private File cacheDir;

    private static SmileyBackgroundHelper instance;
    private SkinResourceResolver skinResolver;
    private Context appContext;
    private SkinManager themeManager;
    private SkinPackage currentSkin;

    /**
     * Stores the application context rather than the given one, and creates the cache directory if
     * it is absent.
     */
    private SmileyBackgroundHelper(Context context) {
        appContext = context.getApplicationContext();
        cacheDir = new File(appContext.getCacheDir(), BLUR_CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Double-checked locking creates a single instance; a context passed on later calls is ignored
     * here, though showBackground replaces appContext.
     */
    public static SmileyBackgroundHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SmileyBackgroundHelper.class) {
                if (instance == null) {
                    instance = new SmileyBackgroundHelper(context);
                }
            }
        }

        return instance;
    }

    private void loadCurrentSkin() {
        currentSkin = themeManager.getCurrentSkin();
    }

    private static String smileyFileName(String packageName) {
        return SMILEY_FILE_PREFIX + packageName;
    }

    /**
     * Has to run before any load, because it sets themeManager and skinResolver, which
     * usesBuiltinSkin and the request handler dereference.
     */
    public void showBackground(Context context, Target callback) {
        this.callback = callback;
        appContext = context.getApplicationContext();

        themeManager = AppEnvironment.getInstance().getSkinManager();
        skinResolver = AppEnvironment.getInstance().getSkinResourceResolver();
        loadCurrentSkin();
        // Runs after callback is replaced, so it cancels any pending request into the new target
        // before loading again.
        initPicasso();

        File cacheFile = new File(cacheDir, getCacheFileName());
        // An absent, empty or directory cache file counts as invalid.
        boolean cacheValid = isCacheValid(cacheFile);
        Uri fileUri = Uri.fromFile(cacheFile);

        // Drops Picasso's memory-cached bitmap for this URI so the handler runs again instead of
        // serving a stale image.
        if (!cacheValid) {
            picasso.invalidate(fileUri);
        }

        // The handler added in initPicasso accepts this file: URI and produces the bitmap.
        picasso.load(fileUri).into(callback);
    }

    private boolean isCacheValid(File cacheFile) {
        return cacheFile != null && !cacheFile.isDirectory() && cacheFile.exists() && cacheFile.length() > 0;
    }

    private void initPicasso() {
        if (picasso != null) {
            picasso.cancelRequest(callback);
        } else {
            Picasso.Builder builder = new Picasso.Builder(appContext);
            builder.addRequestHandler(new LocalFileRequestHandler());
            picasso = builder.build();
        }
    }

    /**
     * Built-in skins map to smiley_ plus the package name; customized skins use the package name
     * plus the skin id from integer setting 366, e.g. package p with id 3 gives p_3.
     */
    private String getCacheFileName() {
        if (currentSkin == null) {
            return "";
        }
        String packageName = currentSkin.getPackageName();
        if (usesBuiltinSkin()) {
            return smileyFileName(packageName);
        } else {
            int skinId = Settings.getInstance().getIntSetting(366);
            return skinFileName(packageName, skinId);
        }
    }

    private static String skinFileName(String packageName, int skinId) {
        return packageName + "_" + skinId;
    }

    /**
     * Rebuilds the name getCacheFileName gives a customized skin with this id whose package is the
     * literal below, and deletes that file if present.
     */
    public static void deleteSkinCache(Context context, int toBeDeleted) {
        File dir = new File(context.getCacheDir(), BLUR_CACHE_DIR_NAME);
        String fileName = skinFileName("com.daltedex.smartinputv5.skin.customise", toBeDeleted);
        File bgFile = new File(dir, fileName);
        if (bgFile.exists()) {
            bgFile.delete();
        }
    }

    /**
     * Mirrors the built-in naming, so the next load for that package regenerates its blurred
     * image.
     */
    public static void deleteSmileyCache(Context context, String packageName) {
        File dir = new File(context.getCacheDir(), BLUR_CACHE_DIR_NAME);
        String fileName = smileyFileName(packageName);
        File bgFile = new File(dir, fileName);
        if (bgFile.exists()) {
            bgFile.delete();
        }
    }

    /**
     * Any skin not reported as customized is treated as built-in.
     */
    private boolean usesBuiltinSkin() {
        return !themeManager.isCustomizedSkin();
    }

    /**
     * Picasso loader for file: URIs that ignores the URI's path and rebuilds the cache file name
     * from the current skin state.
     */
    private class LocalFileRequestHandler extends RequestHandler {
        @Override
        public boolean canHandleRequest(Request request) {
            return "file".equals(request.uri.getScheme());
        }

        @Override
        public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
            // Reloads the skin because it may have changed since showBackground computed the URI.
            loadCurrentSkin();
            if (currentSkin == null || TextUtils.isEmpty(currentSkin.getPackageName())) {
                return new RequestHandler.Result((Bitmap) null, Picasso.LoadedFrom.DISK);
            }

            boolean usesBuiltinSkin = usesBuiltinSkin();
            String cacheFileName = getCacheFileName();

            Bitmap result = null;

            File cacheFile = new File(cacheDir, cacheFileName);
            // A non-empty cache file is returned as decoded, even when decoding yields null; only
            // if building that result throws does control fall through to regenerate the image.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                try {
                    result = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                } catch (Exception | OutOfMemoryError e) {
                    // do nothing
                }
                try {
                    return new RequestHandler.Result(result, Picasso.LoadedFrom.DISK);
                } catch (Exception | OutOfMemoryError e) {
                    // do nothing
                }
            }

            try {
                Bitmap source = null;
                if (usesBuiltinSkin) {
                    // Built-in skins use their preview drawable; when the skin's target package
                    // matches the current skin's package, the dummy preview is used instead.
                    int resId = skinResolver.resolveResId(currentSkin, SKIN_PREVIEW_RES_ID);
                    if (currentSkin != null && VivoUtils.matchesPackage(currentSkin.getTargetPackageName(),
                            AppEnvironment.getInstance().getSkinManager().getCurrentSkin().getPackageName())) {
                        resId = skinResolver.resolveResId(currentSkin, DUMMY_SKIN_PREVIEW_RES_ID);
                    }
                    source = BitmapFactory.decodeResource(currentSkin.getResources(), resId);
                } else { // customized skins
                    int skinId = Settings.getInstance().getIntSetting(366);
                    String originalFile = SkinManager.getOriginalImagePath(skinId, appContext);
                    String skinFile = SkinManager.getSkinImagePath(skinId);
                    if (originalFile == null || skinFile == null) {
                        return new RequestHandler.Result(result, Picasso.LoadedFrom.DISK);
                    }
                    File skinBg = new File(skinFile);
                    File skinOriginal = new File(originalFile);
                    if (!skinBg.exists()) {
                        return new RequestHandler.Result(result, Picasso.LoadedFrom.DISK);
                    }
                    // Prefers the original image and falls back to the skin image, which was just
                    // checked to exist.
                    String targetPath = skinOriginal.exists() ? originalFile : skinFile;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int sampleSize = 1;
                    // The bounds-only decode reads dimensions without allocating pixels, so
                    // inSampleSize can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(targetPath, options);
                    int rawHeight = options.outHeight;
                    int rawWidth = options.outWidth;
                    // Zero dimensions leave source null, and the method returns early below.
                    if (rawHeight > 0 && rawWidth > 0) {
                        // Integer ratio to the target size, e.g. 1440x2560 gives min(2560/285,
                        // 1440/358) = min(8, 4) = 4, and the loop stops at sampleSize 4; a ratio
                        // of 1 or 2 yields 2, and a ratio above 512 leaves sampleSize equal to the
                        // ratio.
                        int maxScale = Math.min(rawHeight / TARGET_HEIGHT, rawWidth / TARGET_WIDTH);
                        if (maxScale >= 1) {
                            // smallest power of two (up to 1024) that reaches the scale, else the scale itself
                            int shift = 0;
                            sampleSize = 2;
                            while (true) {
                                if (shift >= 10) {
                                    sampleSize = maxScale;
                                    break;
                                }
                                if (sampleSize >= maxScale) {
                                    break;
                                }
                                sampleSize = 2 << shift;
                                shift++;
                            }
                        }
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sampleSize;
                        source = BitmapFactory.decodeFile(targetPath, options);
                    }
                }
                if (source == null) {
                    return new RequestHandler.Result(result, Picasso.LoadedFrom.DISK);
                }

                Bitmap tempResult;
                try {
                    // The radius comes from the skin's bg_smiley_drawer_blur_radius integer; a
                    // failure here returns without caching anything.
                    tempResult = BlurUtils.blur(source,
                            themeManager.getInteger(R.integer.bg_smiley_drawer_blur_radius, (int) DEFAULT_BLUR_RADIUS), false);
                } catch (Throwable e) {
                    return new RequestHandler.Result(result, Picasso.LoadedFrom.DISK);
                }
                try {
                    // Writes the blur under the same name so the next showBackground finds a valid
                    // cache; if saving fails the blurred bitmap is still returned, just uncached.
                    BitmapUtils.saveBitmap(tempResult, new File(cacheDir, cacheFileName), Bitmap.CompressFormat.PNG);
                } catch (Throwable e) {
                    result = tempResult;
                    return new RequestHandler.Result(result, Picasso.LoadedFrom.DISK);
                }
                result = tempResult;
                return new RequestHandler.Result(result, Picasso.LoadedFrom.DISK);
            } catch (Exception | OutOfMemoryError e) {
                // do nothing
            }
            // Reached when decoding or a resource lookup throws; result is null here unless the
            // cache decode above set it.
            return new RequestHandler.Result(result, Picasso.LoadedFrom.DISK);
        }
    }
}
