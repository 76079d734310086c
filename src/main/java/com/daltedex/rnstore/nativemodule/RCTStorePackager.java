/*
 * Bridges the package store's JavaScript side to native code for skins, fonts, cell packages,
 * emoji, stickers, boom text and languages, plus up to 30 numbered custom skins. Download calls
 * register one shared ProgressDownloader with NetworkManager, then post a ParcelableAction on a
 * lazily created Handler. Query calls switch on the goods-type string and resolve a Promise with a
 * boolean or a JSON-array string, while enable and uninstall calls report through success and fail
 * callbacks. Skin choices are written to Settings and mirrored to another process as IPCManager
 * messages. Custom-skin editing starts an activity whose result returns through onActivityResult,
 * which works because the constructor registers this module as an ActivityEventListener.
 */
package com.daltedex.rnstore.nativemodule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltedex.rnstore.StoreForegroundService;
import com.daltedex.rnstore.othermodule.util.StoreLogger;
import com.daltedex.smartinput.utilities.FileUtils;
import com.daltedex.smartinput5.action.ActionAttachedPackageRemoved;
import com.daltedex.smartinput5.action.ActionDownloadBoomText;
import com.daltedex.smartinput5.action.ActionDownloadCellPack;
import com.daltedex.smartinput5.action.ActionDownloadEmoji;
import com.daltedex.smartinput5.action.ActionDownloadFont;
import com.daltedex.smartinput5.action.ActionDownloadLanguagePack;
import com.daltedex.smartinput5.action.ActionDownloadSkinPack;
import com.daltedex.smartinput5.action.ActionDownloadSticker;
import com.daltedex.smartinput5.action.ActionSetLanguageEnabled;
import com.daltedex.smartinput5.action.ActionSetSkin;
import com.daltedex.smartinput5.action.ParcelableAction;
import com.daltedex.smartinput5.actionflow.ActionFlowRecorder;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.CellManager;
import com.daltedex.smartinput5.func.CellInfo;
import com.daltedex.smartinput5.func.CustomSkinManager;
import com.daltedex.smartinput5.func.LanguageManager;
import com.daltedex.smartinput5.func.ShareIconProvider;
import com.daltedex.smartinput5.func.SkinInfo;
import com.daltedex.smartinput5.func.SkinPackage;
import com.daltedex.smartinput5.func.StorageUtils;
import com.daltedex.smartinput5.func.FileProviderUtils;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.func.language.Language;
import com.daltedex.smartinput5.func.language.LanguageItem;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.func.share.ShareHelper;
import com.daltedex.smartinput5.func.smileypanel.widget.SmileyBackgroundHelper;
import com.daltedex.smartinput5.net.NetworkManager;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.oolong.SkinCacheManager;
import com.emoji.keyboard.touchpal.vivo.R;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RCTStorePackager extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Read by React Native when the module is exported, so JavaScript can pass back the same
     * goods-type strings the switches compare against. The limits 10 and 30 are the same numbers
     * editCustomSkin checks against, and 30 is the slot count getCustomSkinList scans.
     */
    @javax.annotation.Nullable
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("GOODS_TYPE_LANGUAGE", GOODS_TYPE_LANGUAGE);
        constants.put("GOODS_TYPE_SKIN", GOODS_TYPE_SKIN);
        constants.put("GOODS_TYPE_FONT", GOODS_TYPE_FONT);
        constants.put("GOODS_TYPE_CELL", GOODS_TYPE_CELL);
        constants.put("GOODS_TYPE_EMOJI", GOODS_TYPE_EMOJI);
        constants.put("GOODS_TYPE_STICKER", GOODS_TYPE_STICKER);
        constants.put("GOODS_TYPE_BOOMTEXT", GOODS_TYPE_BOOMTEXT);

        constants.put("DOWNLOAD_PROGRESS", ProgressDownloader.DOWNLOAD_PROGRESS);
        constants.put("DOWNLOAD_CANCEL", ProgressDownloader.DOWNLOAD_CANCEL);
        constants.put("DOWNLOAD_FAIL", ProgressDownloader.DOWNLOAD_FAIL);
        constants.put("DOWNLOAD_FINISH", ProgressDownloader.DOWNLOAD_FINISH);
        constants.put("DOWNLOAD_START", ProgressDownloader.DOWNLOAD_START);

        constants.put("MAX_CUSTOM_SKIN_COUNT", 10);
        constants.put("MAX_CUSTOM_SKIN_COUNT_WITH_VIP", 30);

        return constants;
    }
    /**
     * Created by the first download call and kept for the module's lifetime; the cancel methods do
     * nothing while it is still null.
     */
    private ProgressDownloader mDownloader;
    /**
     * Created on first use by getSkinInfoHandler; every skin query goes through this one instance.
     */
    private SkinInfoHandler mSkinInfoHandler;
    private ReactApplicationContext mReactContext;
    /**
     * Captured once in the constructor and used by the custom-skin setting messages; other methods
     * look the IPC manager up again from AppEnvironment each time.
     */
    private IPCManager mIpcManager;

    /**
     * Created lazily by getHandler; download actions, ad runnables and the delayed post from
     * onActivityResult all run through it.
     */
    private Handler mHandler;

    /**
     * Values are compared with switch on String, so the match is exact and case-sensitive; "Skin"
     * would fall to the default branch.
     */
    public static final String GOODS_TYPE_LANGUAGE = "language";
    public static final String GOODS_TYPE_SKIN = "skin";
    public static final String GOODS_TYPE_FONT = "font";
    public static final String GOODS_TYPE_CELL = "cell";
    public static final String GOODS_TYPE_EMOJI = "emoji";
    public static final String GOODS_TYPE_STICKER = "sticker";
    private static final String TAG = "StorePackager";
    public static final String GOODS_TYPE_BOOMTEXT = "boomtext";

    /**
     * Registering as an activity event listener is what routes the editor's result back into
     * onActivityResult; without it editCustomSkin would launch the editor but never apply the
     * chosen slot.
     */
    public RCTStorePackager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
        mReactContext = reactContext;
        mIpcManager = AppEnvironment.getInstance().getIpcManager();
    }

    /**
     * Called before every download: the downloader is built once, then the same instance is handed
     * to NetworkManager on each call, so progress events for all downloads come from one object
     * and the cancel methods can reach every transfer.
     */
    private void setDownloader() {
        if (mDownloader == null) {
            mDownloader = new ProgressDownloader(mReactContext);
        }
        NetworkManager.getInstance().setDownloader(mDownloader);
    }


    /**
     * new Handler() with no argument binds to the Looper of whichever thread first calls this, and
     * throws if that thread has no Looper; every later post and postDelayed runs on that same
     * thread.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }
    /**
     * Posting rather than calling run() lets the bridge call return at once; the action runs later
     * on the handler's thread, so any line after a post runs before the download actually starts.
     */
    private void postParcelableAction(ParcelableAction action) {
        getHandler().post(action);
    }

    /**
     * Lazy so the handler is built only when a skin query or uninstall first needs it.
     */
    private SkinInfoHandler getSkinInfoHandler() {
        if (mSkinInfoHandler == null) {
            mSkinInfoHandler = new SkinInfoHandler(mReactContext);
        }
        return mSkinInfoHandler;
    }

    @Override
    public String getName() {
        // The key under which JavaScript finds this module in NativeModules; changing it breaks
        // every caller on the JS side.
        return "TStorePackager";
    }

    /**
     * 皮肤下载
     */
    @ReactMethod
    public void downloadSkinPackageWithProgress(String fileName, String url, String payloadAppId) {
        // Pending flag 1 is cleared only when set, before the download is queued;
        // downloadLanguagePackage does the same with flag 0.
        if (AppEnvironment.getInstance().getRedDotManager().isPending(1)) {
            AppEnvironment.getInstance().getRedDotManager().clearPending(1);
        }
        setDownloader();
        postParcelableAction(new ActionDownloadSkinPack(fileName, url, payloadAppId));
        // Recorded as soon as the action is posted, so the record means a download was requested,
        // not that it finished.
        ActionFlowRecorder.getInstance().recordAction("SKIN_STOER_DOWNLOAD", mReactContext);
    }

    /**
     * 字体下载
     */
    @ReactMethod
    public void downloadFontPackageWithProgress(String fileName, String url, String payloadAppId) {
        setDownloader();
        postParcelableAction(new ActionDownloadFont(fileName, url, payloadAppId));
    }


    /**
     * Emoji 下载
     */
    @ReactMethod
    public void downloadEmojiPackageWithProgress(String fileName, String url, String payloadAppId) {
        setDownloader();
        postParcelableAction(new ActionDownloadEmoji(fileName, url, payloadAppId));
    }

    /**
     * 语言包下载
     */
    @ReactMethod
    public void downloadLanguagePackage(String languageId) {
        if (AppEnvironment.getInstance().getRedDotManager().isPending(0)) {
            AppEnvironment.getInstance().getRedDotManager().clearPending(0);
        }
        setDownloader();
        postParcelableAction(new ActionDownloadLanguagePack(languageId));
        ActionFlowRecorder.getInstance().recordAction("LANGUAGE_STORE_DOWNLOAD", mReactContext);
    }

    /**
     * 获取支持波形的语言
     */
    @ReactMethod
    public void getSupportWaveLanguageList(Promise promise){

        try {
            JSONArray jsonArray = new JSONArray();
            // Each wave language contributes its id; two such languages with ids a and b resolve
            // to the string ["a","b"], which JavaScript must parse itself. An exception from the
            // language lookup rejects the promise instead.
            for (Language lan: LanguageManager.getWaveLanguages()) {
                jsonArray.put(lan.getId());
            }
            promise.resolve(jsonArray.toString());
        } catch (Exception e) {
            promise.reject(e);
        }

    }

    /**
     * 词库包下载
     */
    @ReactMethod
    public void downloadCellPackage(String packageId, String url) {
        setDownloader();
        // The target version comes from app resources and travels with the id and url, so every
        // cell download carries the same version string.
        String cellVersion = ResourceUtils.getString(mReactContext, R.string.CELLDICT_PACK_TARGET_VERSION);
        postParcelableAction(new ActionDownloadCellPack(packageId, url, cellVersion));
        ActionFlowRecorder.getInstance().recordAction("LANGUAGE_SUBDIC_STORE_DOWNLOAD", mReactContext);
    }

    /**
     * 贴纸下载
     */
    @ReactMethod
    public void downloadStickerPackageWithProgress(String fileName, String url, String payloadAppId) {
        setDownloader();
        postParcelableAction(new ActionDownloadSticker(fileName, url, payloadAppId));
    }

    /**
     * 动图下载
     */
    @ReactMethod
    public void downloadBoomTextPackageWithProgress(String fileName, String url, String payloadAppId) {
        setDownloader();
        postParcelableAction(new ActionDownloadBoomText(fileName, url, payloadAppId));
    }

    /**
     * uninstall Package
     */
    @ReactMethod
    public void uninstallPackage(String packageType, String packageId, Callback success, Callback fail) {
        // success runs after the switch whatever branch was taken, so only an exception leads to
        // fail, which receives e.toString() rather than a structured error.
        try {
            switch (packageType) {
                case GOODS_TYPE_SKIN:
                    SkinPackage skinPackage = AppEnvironment.getInstance().getCustomSkinManager().findSkinPackage(packageId);
                    // A skin is deleted only when the custom skin manager knows the package and
                    // the skin handler reports it installed; otherwise nothing is removed and
                    // success is still reported.
                    if (skinPackage != null && getSkinInfoHandler().isSkinInstalled(packageId)) {
                        skinPackage.getFileInfo().delete();
                        ActionAttachedPackageRemoved action = new ActionAttachedPackageRemoved(packageId);
                        // The removal is announced by IPC as a parcelable action so the other
                        // process can drop the package too.
                        AppEnvironment.getInstance().getIpcManager().sendMessageForParcelableAction(action);
                    }
                    break;
                case GOODS_TYPE_FONT:
                    AppEnvironment.getInstance().getFontManager().uninstall(packageId);
                    break;
                case GOODS_TYPE_CELL:
                    CellManager cellManager = AppEnvironment.getInstance().getCellManager();
                    cellManager.uninstall(packageId);
                    break;
                case GOODS_TYPE_EMOJI:
                    AppEnvironment.getInstance().getEmojiManager().uninstall(packageId);
                    break;
                case GOODS_TYPE_STICKER:
                    break;
                case GOODS_TYPE_BOOMTEXT:
                    break;
                case GOODS_TYPE_LANGUAGE:
                    LanguageManager manager = AppEnvironment.getInstance().getLanguageManager();
                    // The store id is first mapped to a language id; that mapped id is then used
                    // both to unregister the language and to delete its files, in that order. If
                    // getLanguageById returns null, the delete throws and the caller's fail
                    // callback gets the exception text.
                    String languageId = manager.getLanguageId(packageId);
                    manager.removeLanguage(languageId);
                    manager.getLanguageById(languageId).delete();
                    break;
                default:
                    break;
            }
            success.invoke();
        } catch (Exception e) {
            fail.invoke(e.toString());
        }
    }

    /**
     * 获取指定类型的组件是否可以在当前客户端使用
     */
    @ReactMethod
    public void isPackageCompatible(String packageType, String packageId, Promise promise) {
        try {
            boolean compatible = false;
            switch (packageType) {
                case GOODS_TYPE_SKIN:
                    compatible = getSkinInfoHandler().isSkinCompatible(packageId);
                    break;
                case GOODS_TYPE_FONT:
                    compatible = AppEnvironment.getInstance().getFontManager().isFontCompatible(packageId);
                    break;
                case GOODS_TYPE_CELL:
                    CellInfo cellInfo = AppEnvironment.getInstance().getCellManager().getCell(packageId);
                    if (cellInfo != null && cellInfo.compatible) {
                        compatible = true;
                    }
                    break;
                case GOODS_TYPE_EMOJI:
                    compatible = AppEnvironment.getInstance().getEmojiManager().isEmojiCompatible(packageId);
                    break;
                case GOODS_TYPE_STICKER:
                    // Sticker ids from JavaScript are short: the prefix is added here, so "cat" is
                    // checked as com.daltedex.smartinputv5.sticker.cat. Boom text below uses its
                    // own boomtextv2 prefix the same way.
                    compatible = AppEnvironment.getInstance().getStickerManager().isStickerCompatible("com.daltedex.smartinputv5.sticker." + packageId);
                    break;
                case GOODS_TYPE_BOOMTEXT:
                    compatible = AppEnvironment.getInstance().getBoomTextManager().isBoomTextCompatible("com.daltedex.smartinputv5.boomtextv2." + packageId);
                    break;
                case GOODS_TYPE_LANGUAGE:
                    // For languages, compatible means the item exists and is installed; an unknown
                    // id resolves false rather than rejecting.
                    LanguageItem languageItem = AppEnvironment.getInstance().getLanguageManager().getLanguage(packageId);
                    if (languageItem != null && languageItem.isInstalled()) {
                        compatible = true;
                    }
                    break;
                default:
                    break;
            }
            promise.resolve(compatible);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * 获取当前启用的指定类型组件列表
     */
    @ReactMethod
    public void getEnabledPackageList(String packageType, Promise promise) {
        try {
            JSONArray jsonArray;
            switch (packageType) {
                case GOODS_TYPE_SKIN:
                    jsonArray = new JSONArray();
                    // Setting 84 is the same string key setPackageEnable writes for skins, so this
                    // array holds just the current skin id; font and emoji likewise give a
                    // one-element array.
                    jsonArray.put(Settings.getInstance().getStringSetting(84));
                    break;
                case GOODS_TYPE_FONT:
                    jsonArray = new JSONArray();
                    jsonArray.put(AppEnvironment.getInstance().getFontManager().getCurrentFontName());
                    break;
                case GOODS_TYPE_CELL:
                    CellManager cellManager = AppEnvironment.getInstance().getCellManager();
                    CellInfo[] cellInfos = cellManager.getCells();
                    jsonArray = new JSONArray();
                    for (CellInfo cellInfo : cellInfos) {
                        // Only cells that isCellEnabled approves are listed; with three installed
                        // cells of which one is enabled, the result has one id.
                        if (cellManager.isCellEnabled(cellInfo.packageId)) {
                            jsonArray.put(cellInfo.packageId);
                        }
                    }
                    break;
                case GOODS_TYPE_EMOJI:
                    jsonArray = new JSONArray();
                    jsonArray.put(AppEnvironment.getInstance().getEmojiManager().getEmojiPackId());
                    break;
                case GOODS_TYPE_STICKER:
                    List<String> stickerIds = AppEnvironment.getInstance().getStickerManager().getEnabledStickerIds();
                    jsonArray = new JSONArray(stickerIds);
                    break;
                case GOODS_TYPE_BOOMTEXT:
                    List<String> boomTextIds = AppEnvironment.getInstance().getBoomTextManager().getBoomTextIds();
                    jsonArray = new JSONArray(boomTextIds);
                    break;
                case GOODS_TYPE_LANGUAGE:
                    // Every item getLanguages returns is listed by its id, with no isEnabled check
                    // here, unlike isPackageEnabled.
                    List<LanguageItem> languageItems = AppEnvironment.getInstance().getLanguageManager().getLanguages();
                    jsonArray = new JSONArray();
                    for (LanguageItem languageItem : languageItems) {
                        jsonArray.put(languageItem.id);
                    }
                    break;
                default:
                    jsonArray = new JSONArray();
                    break;
            }
            // Resolved as a JSON string, not a native array, so JavaScript must parse it.
            promise.resolve(jsonArray.toString());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * 获取指定类型组件是否已经启用
     */
    @ReactMethod
    public void isPackageEnabled(String packageType, String packageId, Promise promise) {
        try {
            boolean packageEnabled = false;
            switch (packageType) {
                case GOODS_TYPE_SKIN:
                    // TextUtils.equals treats two nulls as equal, so a null setting and a null
                    // packageId resolve true.
                    packageEnabled = TextUtils.equals(Settings.getInstance().getStringSetting(84), packageId);
                    break;
                case GOODS_TYPE_FONT:
                    packageEnabled = TextUtils.equals(AppEnvironment.getInstance().getFontManager().getCurrentFontName(), packageId);
                    break;
                case GOODS_TYPE_CELL:
                    packageEnabled = AppEnvironment.getInstance().getCellManager().isCellEnabled(packageId);
                    break;
                case GOODS_TYPE_EMOJI:
                    packageEnabled = TextUtils.equals(AppEnvironment.getInstance().getEmojiManager().getEmojiPackId(), packageId);
                    break;
                case GOODS_TYPE_STICKER:
                    packageEnabled = TextUtils.equals(AppEnvironment.getInstance().getStickerManager().getStickerInfo().getId(), packageId);
                    break;
                case GOODS_TYPE_BOOMTEXT:
                    // Boom text always counts as enabled, whatever packageId is passed.
                    packageEnabled = true;
                    break;
                case GOODS_TYPE_LANGUAGE:
                    LanguageItem languageItem = AppEnvironment.getInstance().getLanguageManager().getLanguage(packageId);
                    if (languageItem != null && languageItem.isEnabled()) {
                        packageEnabled = true;
                    }
                    break;
                default:
                    break;
            }
            promise.resolve(packageEnabled);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * 提供 指定类型 的组件启用 的接口
     */
    @ReactMethod
    public void setPackageEnable(String packageType, String packageId, Callback success, Callback fail) {
        try {
            switch (packageType) {
                case GOODS_TYPE_SKIN:
                    // The skin cache is cleared before the new id is stored and the switch is sent
                    // over IPC, so a later skin load cannot reuse images from the old skin.
                    SkinCacheManager.getInstance(AppEnvironment.getContext()).clear();
                    Settings.getInstance().setStringSetting(84, packageId);
                    ActionSetSkin action = new ActionSetSkin(packageId);
                    AppEnvironment.getInstance().getIpcManager().sendMessageForParcelableAction(action);
                    // Called only on the skin branch; showAds itself returns early for VIP
                    // accounts.
                    showAds();
                    break;
                case GOODS_TYPE_FONT:
                    AppEnvironment.getInstance().getFontManager().setCurrentFont(packageId);
                    break;
                case GOODS_TYPE_CELL:
                    // The check skips both the write and the IPC notice when the cell is already
                    // enabled, so repeated calls send no duplicate messages.
                    if (!AppEnvironment.getInstance().getCellManager().isCellEnabled(packageId)) {
                        AppEnvironment.getInstance().getCellManager().setCellEnabled(packageId, true);
                        notifyCellEnableToMainProcesses(packageId, true);
                    }
                    break;
                case GOODS_TYPE_EMOJI:
                    AppEnvironment.getInstance().getEmojiManager().setEmojiEnabled(packageId, null);
                    break;
                case GOODS_TYPE_STICKER:
                    // Unlike skins, the sticker setting stores the full prefixed name, not the
                    // short id JavaScript passed.
                    String stickerId = "com.daltedex.smartinputv5.sticker." + packageId;
                    Settings.getInstance().setStringSetting(544, stickerId);
                    break;
                case GOODS_TYPE_BOOMTEXT:
                    break;
                case GOODS_TYPE_LANGUAGE:
                    LanguageItem languageItem = AppEnvironment.getInstance().getLanguageManager().getLanguage(packageId);
                    if (languageItem != null) {
                        // An unknown id does nothing but still reports success.
                        AppEnvironment.getInstance().getIpcManager().sendMessageForParcelableAction(new ActionSetLanguageEnabled(packageId, true));
                    }
                    break;
                default:
                    break;
            }
            success.invoke();
        } catch (Exception e) {
            fail.invoke(e.toString());
        }
    }

    /**
     * 获取指定类型组件是否已经安装
     */
    @ReactMethod
    public void isPackageInstalled(String packageType, String packageId, Promise promise) {
        try {
            boolean packageInstalled = false;
            switch (packageType) {
                case GOODS_TYPE_SKIN:
                    packageInstalled = getSkinInfoHandler().isSkinInstalled(packageId);
                    break;
                case GOODS_TYPE_FONT:
                    packageInstalled = AppEnvironment.getInstance().getFontManager().isFontInstalled(packageId);
                    break;
                case GOODS_TYPE_CELL:
                    packageInstalled = AppEnvironment.getInstance().getCellManager().isCellInstalled(packageId);
                    break;
                case GOODS_TYPE_EMOJI:
                    packageInstalled = AppEnvironment.getInstance().getEmojiManager().isEmojiInstalled(packageId);
                    break;
                case GOODS_TYPE_STICKER:
                    // Stickers and boom text are looked up under their prefixed names, as in
                    // isPackageCompatible; the other types use the id unchanged.
                    packageInstalled = AppEnvironment.getInstance().getStickerManager().isStickerInstalled("com.daltedex.smartinputv5.sticker." + packageId);
                    break;
                case GOODS_TYPE_BOOMTEXT:
                    packageInstalled = AppEnvironment.getInstance().getBoomTextManager().isBoomTextInstalled("com.daltedex.smartinputv5.boomtextv2." + packageId);
                    break;
                case GOODS_TYPE_LANGUAGE:
                    packageInstalled = AppEnvironment.getInstance().getLanguageManager().isLanguageInstalled(packageId);
                    break;
                default:
                    break;
            }
            promise.resolve(packageInstalled);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Scans all 30 slots whatever the account type; a slot appears only when its background file
     * exists, and a missing preview falls back to the background path. If slots 0 and 3 have
     * backgrounds, the result holds two objects with index 0 and 3. currentTime is sent with each
     * entry so JavaScript can compare createTime with the device clock.
     */
    @ReactMethod
    public void getCustomSkinList(Promise promise) {
        try {
            JSONArray jsonArray = new JSONArray();
            boolean isCustomSkin = TextUtils.equals(Settings.getInstance().getStringSetting(84),
                    "com.daltedex.smartinputv5.skin.customise");
            for (int i = 0; i < 30; i++) {
                String previewPath = CustomSkinManager.getPreviewPath(i, mReactContext);
                String bgPath = CustomSkinManager.getBgPath(i);
                String key = "custom_skin_" + i;
                // Reads the long setting under category 31 with key custom_skin_<i>, the same
                // place setCustomSkinIndexBySetting writes the creation time when a new skin is
                // made.
                long createTime = Settings.getInstance().getLongSetting(367, 31, key, null);
                // A slot is current only when the active skin is the customise package and setting
                // 366 holds this index; if the active skin is not the custom one, no slot is
                // marked, even one whose index matches the setting.
                boolean isCurrentSkin = isCustomSkin && Settings.getInstance().getIntSetting(366) == i;
                File backgroundFile = new File(bgPath);
                File previewFile = new File(previewPath);
                if (backgroundFile.exists()) {
                    if (!previewFile.exists()) {
                        previewPath = bgPath;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("index", i);
                    jsonObject.put("bgFilePath", bgPath);
                    jsonObject.put("previewFilePath",
                            previewPath);
                    jsonObject.put("isCurrentSkin", isCurrentSkin);
                    jsonObject.put("createTime", createTime);
                    jsonObject.put("currentTime", System.currentTimeMillis());
                    jsonArray.put(jsonObject);
                }
            }
            promise.resolve(jsonArray.toString());
        } catch (Exception e) {
            promise.reject(e);
        }
    }


    /**
     * Holds the promise from the latest editCustomSkin call; a new call replaces the previous one.
     */
    Promise mEditCustomSkinPromise;

    /**
     * Checks run in order: storage, slot limit, then a live activity; each failure rejects and
     * returns before anything is stored. For the limit, a non-VIP index of 12 is rejected, a VIP
     * index of 12 passes, and index 30 is rejected for everyone.
     */
    @ReactMethod
    public void editCustomSkin(int index, boolean createNew, Promise promise) {
        if (StorageUtils.getSdCardDir() == null) {
            Toast.makeText(mReactContext, ResourceUtils.getString(mReactContext, R.string.sdcard_ejected),
                    Toast.LENGTH_LONG).show();
            promise.reject("sdcard_ejected");
            return;
        }
        if (!TAccountManager.getInstance().isVip() && index >= 10) {
            Toast.makeText(mReactContext, ResourceUtils.getString(mReactContext,
                            R.string.store_my_box_custom_skin_max_count_reached),
                    Toast.LENGTH_SHORT).show();
            promise.reject("exceed MAX_CUSTOM_SKIN_COUNT");
            return;
        } else if (index >= 30) {
            Toast.makeText(mReactContext, ResourceUtils.getString(mReactContext,
                            R.string.store_my_box_custom_skin_max_count_reached),
                    Toast.LENGTH_SHORT).show();
            promise.reject("exceed MAX_CUSTOM_SKIN_COUNT");
            return;
        }
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject("Activity doesn't exist");
            return;
        }
        // Stored only after every check passes, so a rejected call never replaces the promise of
        // an edit still in progress.
        mEditCustomSkinPromise = promise;

        StoreForegroundService.start(currentActivity,
                ResourceUtils.getString(mReactContext, R.string.store_custom_skin_notification_title),
                ResourceUtils.getString(mReactContext, R.string.store_custom_skin_notification_sub_title));
        // The request code must stay equal to the one checked in onActivityResult, and differ from
        // TNativeOrders' login request code (0): both modules hear every result.
        currentActivity.startActivityForResult(CustomSkinManager.createEditIntent(mReactContext,
                index, createNew), REQUEST_CODE_EDIT_CUSTOM_SKIN);

    }

    @ReactMethod
    public void removeCustomSkin(int index, Promise promise) {
        try {
            StoreLogger.log(TAG, "removeCustomSkin " + index);
            doRemoveCustomSkin(index);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Passes createNew false, so the slot's stored creation time is left as it was. The index is
     * saved and sent first, then the skin package name for that slot is sent to the other process;
     * the local string setting 84 is not written here.
     */
    @ReactMethod
    public void enableCustomSkin(int index, Callback success, Callback fail) {
        try {
            StoreLogger.log(TAG, "enableCustomSkin " + index);
            setCustomSkinIndexBySetting(index, false);
            sendCurSkinToMainProcess(CustomSkinManager.getSkinPackageName(index));
            success.invoke();
        } catch (Exception e) {
            fail.invoke(e.toString());
        }
    }

    /**
     * 获取不兼容的皮肤列表
     */
    @ReactMethod
    public void getIncompatibleSkinList(Promise promise) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Only the skin ids are sent back, as a JSON-array string the caller must parse.
            for (SkinInfo skinInfo : getSkinInfoHandler().getIncompatibleSkins()) {
                String skinId = skinInfo.getSkinId();
                jsonArray.put(skinId);
            }
            promise.resolve(jsonArray.toString());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * 离线清单列表
     */
    @ReactMethod
    public void getInstalledPackageIdList(String packageType, Promise promise) {
        try {
            JSONArray jsonArray = null;
            switch (packageType) {
                case GOODS_TYPE_SKIN:
                    jsonArray = new JSONArray();
                    // Keys of the installed-skins map are turned into strings with toString, so
                    // the array holds the skin ids whatever type the map's keys are.
                    for (Object key : getSkinInfoHandler().getInstalledSkinsMap().keySet()) {
                        jsonArray.put(key.toString());
                    }
                    break;
                case GOODS_TYPE_FONT:
                    // Fonts, cells and emoji are refreshed before their ids are read, so files
                    // added or removed since the last scan show up; skins, stickers, boom text and
                    // languages are read as they stand.
                    AppEnvironment.getInstance().getFontManager().refreshFonts(true);
                    jsonArray = new JSONArray(AppEnvironment.getInstance().getFontManager().getFontIds());
                    break;
                case GOODS_TYPE_CELL:
                    CellManager cellManager = AppEnvironment.getInstance().getCellManager();
                    // 先刷新词库数据
                    cellManager.reload();
                    cellManager.load();
                    CellInfo[] cellInfos = cellManager.getCells();
                    jsonArray = new JSONArray();
                    for (CellInfo cellInfo : cellInfos) {
                        jsonArray.put(cellInfo.packageId);
                    }
                    break;
                case GOODS_TYPE_EMOJI:
                    AppEnvironment.getInstance().getEmojiManager().refreshEmoji(true);
                    jsonArray = new JSONArray(AppEnvironment.getInstance().getEmojiManager().getInstalledEmojiIds());
                    break;
                case GOODS_TYPE_STICKER:
                    // Stickers are reported from the enabled list, the same source
                    // getEnabledPackageList uses.
                    List<String> stickerIds = AppEnvironment.getInstance().getStickerManager().getEnabledStickerIds();
                    jsonArray = new JSONArray(stickerIds);
                    break;
                case GOODS_TYPE_BOOMTEXT:
                    List<String> boomTextIds = AppEnvironment.getInstance().getBoomTextManager().getBoomTextIds();
                    jsonArray = new JSONArray(boomTextIds);
                    break;
                case GOODS_TYPE_LANGUAGE:
                    jsonArray = new JSONArray(Arrays.asList(AppEnvironment.getInstance().getLanguageManager().getLanguageIds()));
                    break;
                default:
                    break;
            }
            promise.resolve(jsonArray.toString());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Cancels through the shared downloader; before the first download of this module instance
     * there is nothing to cancel and the call does nothing.
     */
    @ReactMethod
    public void cancelDownloadWithProgress() {
        if (mDownloader != null) {
            mDownloader.cancelAll();
        }
    }

    @ReactMethod
    public void cancelDownloadWithProgressByUrl(String url) {
        if (mDownloader != null) {
            mDownloader.cancelByUrl(url);
        }
    }

    @ReactMethod
    public void cancelDownloadWithProgressByAppId(String appId) {
        if (mDownloader != null) {
            mDownloader.cancelByAppId(appId);
        }
    }

    @ReactMethod
    public void shareCustomSkinByIndex(int skinIndex) {
        StoreLogger.log(TAG, "shareCustomSkinByIndex " + skinIndex);
        String previewPath = CustomSkinManager.getPreviewPath(skinIndex, mReactContext);
        String bgPath = CustomSkinManager.getBgPath(skinIndex);
        File backgroundFile = new File(bgPath);
        File previewFile = new File(previewPath);
        // The shared image is always copied to one fixed file in the temp directory, so each share
        // overwrites the previous one.
        File customTempDir = StorageUtils.getTempDir(".temp");
        File shareFile = new File(customTempDir, SHARE_SKIN_FILE);
        // The old copy is deleted first: if neither the preview nor the background exists, no file
        // is left behind and nothing is shared, rather than sending the previous skin's image.
        if (shareFile.exists()) {
            shareFile.delete();
        }
        if (previewFile.exists()) {
            FileUtils.copyFile(previewFile, shareFile);
        } else if (backgroundFile.exists()) {
            FileUtils.copyFile(backgroundFile, shareFile);
        }

        if (shareFile.exists()) {
            // A content URI from the file provider lets the receiving app read the copy without
            // direct access to app storage.
            Uri imageUri = FileProviderUtils.getFileUri(mReactContext, shareFile);
            String pkgName = ResourceUtils.getString(mReactContext, ShareIconProvider.getInstance().getIconResId(mReactContext, 20));
            String title = ResourceUtils.getString(mReactContext, R.string.share_skin_content);
            ShareHelper.share(mReactContext, null, null, title, imageUri, pkgName, null);
        }
    }


    /**
     * Each change is written to local Settings, flushed with writeBack, then sent to the other
     * process as a message with what 3 carrying a type, key and value. A RemoteException is
     * swallowed, so the local setting stays changed even if the other process never hears of it.
     */
    private void setCustomSkinIndexBySetting(int index, boolean createNew) {
        Settings.getInstance().setIntSetting(366, index, true);
        Settings.getInstance().writeBack();

        Message msg = Message.obtain(null, 3);
        Bundle bundle = new Bundle();
        bundle.putInt(IPCManager.SETTING_TYPE, 1);
        bundle.putInt(IPCManager.SETTING_KEY, 366);
        bundle.putInt(IPCManager.SETTING_VALUE, index);
        msg.setData(bundle);
        try {
            mIpcManager.sendMessage(msg);
        } catch (RemoteException ignored) {
        }

        // Only a newly created skin gets its creation time stamped; editing or enabling an
        // existing slot keeps the old time.
        if (!createNew)
            return;

        String key = "custom_skin_" + index;
        // The timestamp goes under category 31 with key custom_skin_<index>, which is where
        // getCustomSkinList reads createTime.
        Settings.getInstance().setLongSetting(367, System.currentTimeMillis(), 31, key, null, true);
        Settings.getInstance().writeBack();

        msg = Message.obtain(null, 3);
        bundle = new Bundle();
        bundle.putInt(IPCManager.SETTING_TYPE, 4);
        bundle.putInt(IPCManager.SETTING_KEY, 367);
        bundle.putLong(IPCManager.SETTING_VALUE, System.currentTimeMillis());
        bundle.putInt(IPCManager.SETTING_CATEGORY_TYPE, 31);
        bundle.putString(IPCManager.SETTING_CATEGORY_VALUE, key);
        msg.setData(bundle);
        try {
            mIpcManager.sendMessage(msg);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Sends two messages in a fixed order: first a what-3 setting update with type 2 and key 84
     * holding the package name, then a what-4 action of type 3 naming the skin. A failure on the
     * first is silently ignored and the second is still attempted.
     */
    private void sendCurSkinToMainProcess(String currentSkinPackageName) {
        Message settingMsg = Message.obtain(null,
                3);
        Bundle bundle = new Bundle();
        bundle.putInt(IPCManager.SETTING_TYPE,
                2);
        bundle.putInt(IPCManager.SETTING_KEY,
                84);
        bundle.putString(IPCManager.SETTING_VALUE,
                currentSkinPackageName);
        settingMsg.setData(bundle);
        try {
            mIpcManager.sendMessage(settingMsg);
        } catch (RemoteException e) {
            //pass
        }

        Bundle msgBundle = new Bundle();
        msgBundle.putInt("extra_action_type", 3);
        msgBundle.putString(
                "skin_setting_name", currentSkinPackageName);
        Message msg = Message.obtain(null, 4);
        msg.setData(msgBundle);
        try {
            mIpcManager.sendMessage(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cache is cleared and the setting flushed locally before the same name is sent over IPC,
     * matching what the skin branch of setPackageEnable does.
     */
    private void setCurSkinBySetting(String currentSkinPackageName) {
        SkinCacheManager.getInstance(AppEnvironment.getContext()).clear();
        Settings.getInstance().setStringSetting(84, currentSkinPackageName);
        Settings.getInstance().writeBack();
        sendCurSkinToMainProcess(currentSkinPackageName);
    }

    private void doRemoveCustomSkin(int index) {
        CustomSkinManager customSkinManager = AppEnvironment.getInstance().getCustomSkinManager();
        int curCustomSkinIndex = Settings.getInstance().getIntSetting(366);
        // If the slot being removed is the stored custom index, the skin switches to the one named
        // by the app's package name before the files are deleted, so the active skin is moved off
        // the slot first.
        if (index == curCustomSkinIndex) {
            setCurSkinBySetting(mReactContext.getPackageName());
        }
        customSkinManager.deleteCustomSkin(index, mReactContext);
        // The smiley panel keeps its own cached copy of the slot's background, so it is deleted
        // separately after the slot itself.
        SmileyBackgroundHelper.deleteSkinCache(mReactContext, index);
    }

    /**
     * Tells the other process about a cell's new state through a what-4 message of action type 12
     * carrying the cell id and flag; a failure is only logged.
     */
    private void notifyCellEnableToMainProcesses(String cellId, boolean isEnable) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_action_type", 12);
        bundle.putString("cellId", cellId);
        bundle.putBoolean("enabled", isEnable);
        Message msg = Message.obtain(null, 4);
        msg.setData(bundle);
        try {
            AppEnvironment.getInstance().getIpcManager().sendMessage(msg);
        }
        catch (RemoteException e) {
            StoreLogger.log(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Name of the temp copy that shareCustomSkinByIndex writes, replacing any earlier copy each
     * time.
     */
    public static final String SHARE_SKIN_FILE = "share_skin.png";
    /**
     * Must match the value checked in onActivityResult, or finished edits would never be applied.
     */
    private static final int REQUEST_CODE_EDIT_CUSTOM_SKIN = 1;

    /**
     * Handles only the result of the custom-skin editor, which editCustomSkin starts with request
     * code REQUEST_CODE_EDIT_CUSTOM_SKIN. Any other request code, a cancelled result or a missing
     * Intent is ignored. The slot index is saved before its package name is sent, so both processes see the new index by the
     * time the skin switch arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StoreLogger.log(TAG, "onActivityResult "+ requestCode + " "+resultCode + " " + (data ==null));
        if (requestCode == REQUEST_CODE_EDIT_CUSTOM_SKIN && resultCode == Activity.RESULT_OK && data != null) {
            // With the extra missing, the index defaults to 0 and create to false, so the result
            // applies slot 0 as an existing skin.
            int setToIndex = data.getIntExtra("SkinCustomizeActivity.EXTRA_CUSTOM_SKIN_SET", 0);
            boolean create = data.getBooleanExtra("SkinCustomizeActivity.EXTRA_BOOLEAN_CREATE_NEW", false);
            setCustomSkinIndexBySetting(setToIndex, create);
            String currentSkinPackageName = CustomSkinManager.getSkinPackageName(setToIndex);
            sendCurSkinToMainProcess(currentSkinPackageName);

            StoreLogger.log(TAG,"post mEditCustomSkinPromise");

            // Runs 200 ms later on the module's handler; the runnable is given this module, so it
            // keeps the module reachable until it runs.
            getHandler().postDelayed(new ApplyAdRunnable(this), 200);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * One runnable instance is reused, so each skin change by a non-VIP account posts the same
     * object again.
     */
    private Runnable mShowAdRunnable = new ShowAdRunnable(this);
    private long mAdsTimestamp;

    /**
     * VIP accounts return early with a log line and never post the runnable.
     */
    private void showAds() {
        if (TAccountManager.getInstance().isVip()) {
            StoreLogger.log(TAG,"!showAds");
            return;
        }

        getHandler().post(mShowAdRunnable);
    }

    /**
     * Logs under the fixed APPLY_PLUGIN_ADS event and store ads path with the caller's action
     * string; with no context it returns silently and logs nothing.
     */
    final void recordApplyAdEvent(String action) {
        if (mReactContext == null)
            return;

        EventLogger eventLogger = EventLogger.getInstance(mReactContext);
        eventLogger.logEvent("APPLY_PLUGIN_ADS", action, "/STORE_GEMINI/ONLINE_ADS/");
    }
}
