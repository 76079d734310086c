/*
 * Calls the store's native modules as JS would, through StoreHost, and checks their answers and
 * side effects. TStorePackager downloads, installs, enables, lists and removes goods, custom skins
 * included. TNativeUtils mirrors settings and the auth token to the keyboard process,
 * TNativeOrders answers without billing, and RCTPublicConstants gives JS its shared names. Every
 * test opens the store first so a React context exists. Results come back as promise or callback
 * arguments caught in a StoreHost.Answer, as events emitted to JS, or as IPC messages for the
 * keyboard process.
 */
package com.daltedex.rnstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.daltedex.rnstore.nativemodule.RCTPublicConstants;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.AttachedPackageManager;
import com.daltedex.smartinput5.func.BitmapUtils;
import com.daltedex.smartinput5.func.SkinManager;
import com.daltedex.smartinput5.func.smileypanel.SmileyPadTest;
import com.daltedex.smartinput5.ui.SkinCustomizeActivity;
import com.daltedex.standin.StandInServer;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreModulesTest {
    /**
     * New for each test, so each starts from cleared statics.
     */
    private final StoreHost host = new StoreHost();
    /**
     * Shared capture for calls that take callbacks or a promise; ask uses its own.
     */
    private final StoreHost.Answer answer = new StoreHost.Answer();

    @Before
    public void openStore() {
        host.openAt("home", false);
    }

    private Object ask(String module, String method, Object... args) {
        StoreHost.Answer answer = new StoreHost.Answer();
        // Appends a promise as the last argument, where the promise-taking module methods expect
        // it.
        Object[] withPromise = java.util.Arrays.copyOf(args, args.length + 1);
        withPromise[args.length] = answer.promise();
        host.call(module, method, withPromise);
        // Expects an answer by the time host.call returns; a rejection comes back as a string
        // starting with rejected: so either outcome can be compared with assertEquals.
        return answer.resolved != null ? answer.resolved[0] : "rejected: " + answer.rejected[0];
    }

    private String file(String name, int size) throws Exception {
        File file = new File(host.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is zeros of the given size, and the file's URI is what the caller hands
            // to the module.
            out.write(new byte[size]);
        }
        return file.toURI().toString();
    }

    private NotificationManager notifications() {
        return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void packagerDownloadsInstallsEnablesListsAndRemovesGoods() throws Exception {
        host.call("TStorePackager", "downloadFontPackageWithProgress", "roboto", file("font", 40000), "app1");
        // Download results arrive as events, so the test waits for an ExtraActionEvent rather than
        // an answer.
        host.runUntil(() -> !host.events("ExtraActionEvent").isEmpty());

        assertEquals("font", host.events("ExtraActionEvent").get(0).get("data"));
        List<Map<String, Object>> progress = host.events("NonApkDownloadEvent");
        // Progress events run from sub-type 1 on the first event to 4 on the last.
        assertEquals(1, progress.get(0).get("__NativeEventSubType"));
        assertEquals(4, progress.get(progress.size() - 1).get("__NativeEventSubType"));
        assertEquals(true, ask("TStorePackager", "isPackageInstalled", "font", "roboto"));
        host.call("TStorePackager", "setPackageEnable", "font", "roboto", answer.ok(), answer.fail());
        // The enabled list comes back as a JSON array string.
        assertEquals("[\"roboto\"]", ask("TStorePackager", "getEnabledPackageList", "font"));
        host.call("TStorePackager", "uninstallPackage", "font", "roboto", answer.ok(), answer.fail());
        assertEquals(false, ask("TStorePackager", "isPackageInstalled", "font", "roboto"));
    }

    @Test
    public void packagerHasASkinPluginInstalledAndRemovesIt() throws Exception {
        // An apk skin is handed to the system installer, seen below as an intent of the
        // package-archive type.
        host.call("TStorePackager", "downloadSkinPackageWithProgress", "blue.apk", file("skin", 100), "app2");
        host.runUntil(() -> !host.events("ExtraActionEvent").isEmpty());
        assertEquals("application/vnd.android.package-archive", shadowOf(host.app).getNextStartedActivity().getType());

        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.daltedex.smartinputv5.skin.blue";
        plugin.applicationInfo = new ApplicationInfo();
        // The plugin's source path points at the downloaded file, so uninstalling has a file to
        // delete.
        plugin.applicationInfo.sourceDir = new File(host.app.getFilesDir(), "attached_1/blue.apk").getPath();
        // Robolectric's package manager knows the skin only once the test installs it, as if the
        // user had confirmed the installer.
        shadowOf(host.app.getPackageManager()).installPackage(plugin);
        assertEquals(true, ask("TStorePackager", "isPackageInstalled", "skin", plugin.packageName));
        host.call("TStorePackager", "uninstallPackage", "skin", plugin.packageName, answer.ok(), answer.fail());
        // Uninstalling removes the downloaded apk from disk.
        assertFalse(new File(plugin.applicationInfo.sourceDir).exists());
    }

    @Test
    public void packagerAnswersMissingAndUnknownGoodsAsTheCodeDoes() throws Exception {
        // Starts StandIn's server before the downloads are requested.
        StandIn.start();
        host.call("TStorePackager", "downloadCellPackage", "cell.a", file("cell", 10));
        host.call("TStorePackager", "downloadLanguagePackage", "xx");
        // Waits for two events of sub-type 2 or above, one ending each download, whatever the
        // outcome.
        host.runUntil(() -> host.events("NonApkDownloadEvent").stream().filter(e -> (int) e.get("__NativeEventSubType") >= 2).count() == 2);

        // The cell package counts as compatible after its download, while the unknown language xx
        // is not reported as installed.
        assertEquals(true, ask("TStorePackager", "isPackageCompatible", "cell", "cell.a"));
        assertEquals(false, ask("TStorePackager", "isPackageInstalled", "language", "xx"));
        // Asking for the installed ids of type theme is rejected rather than answered with an
        // empty list.
        assertTrue(((String) ask("TStorePackager", "getInstalledPackageIdList", "theme")).startsWith("rejected"));
        // An unknown id answers false rather than rejecting.
        assertEquals(false, ask("TStorePackager", "isPackageEnabled", "theme", "x"));
        host.call("TStorePackager", "uninstallPackage", "language", "xx", answer.ok(), answer.fail());
        // Uninstalling a language that is not there rejects through the fail callback.
        assertNotNull(answer.rejected);
    }

    @Test
    public void packagerTellsTheSkinAndLanguageTurnedOn() throws Exception {
        String skin = "com.daltedex.smartinputv5.skin.blue";
        // Enabling a skin id needs no installed package for isPackageEnabled to report it.
        host.call("TStorePackager", "setPackageEnable", "skin", skin, answer.ok(), answer.fail());
        assertEquals(true, ask("TStorePackager", "isPackageEnabled", "skin", skin));

        File language = AttachedPackageManager.getPackageFile(host.app, AttachedPackageManager.TYPE_LANGUAGE, "kk");
        language.getParentFile().mkdirs();
        assertTrue(language.createNewFile());
        // Enabling twice shows that repeating the call keeps the language enabled.
        for (int i = 0; i < 2; i++) {
            host.call("TStorePackager", "setPackageEnable", "language", "kk", answer.ok(), answer.fail());
            assertEquals(true, ask("TStorePackager", "isPackageEnabled", "language", "kk"));
        }
    }

    /** The user's picture as the system's picker gives it: a square of one colour. */
    private Uri picture(int colour) throws Exception {
        // A 40×40 image of one colour, so the centre pixel keeps that colour after scaling and
        // blurring.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(host.app.getCacheDir(), "picked.png");
        BitmapUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        return Uri.fromFile(file);
    }

    /**
     * JS asks for the editor of the slot; the user picks the picture and saves, or with none goes
     * back. The store then hears the editor's answer.
     */
    private void edit(int slot, Uri picture) {
        // The promise settles later, once the editor's result reaches the store activity at the
        // end of this method.
        host.call("TStorePackager", "editCustomSkin", slot, true, answer.promise());
        // Runs services the edit request started before the editor intent is read.
        host.runServices();
        ShadowActivity.IntentForResult edit = shadowOf(host.activity).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(SkinCustomizeActivity.class, edit.intent).setup().get();
        // This flow relies on the editor's first button picking a picture and its second saving.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        if (picture == null) {
            // Backing out without a picture gives the editor a result that is passed on to the
            // store unchanged.
            editor.onBackPressed();
        } else {
            buttons.getChildAt(0).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            // Answers the system picker as if the user chose the file.
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
            buttons.getChildAt(1).performClick();
        }
        // Robolectric does not carry results between activities, so the editor's result code and
        // intent are passed to the store activity by hand.
        shadowOf(host.activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void customSkinIsEditedUnderANotificationAndApplied() throws Exception {
        edit(0, picture(Color.BLUE));
        // A notification is shown while the edited skin is still being applied.
        assertEquals(1, shadowOf(notifications()).size());
        host.runUntil(() -> answer.resolved != null);
        // The notification's removal is checked only after the store is paused and resumed.
        host.controller.pause().resume();
        host.runServices();

        assertEquals(true, answer.resolved[0]);
        // The customised skin package is sent to the keyboard process as setting 84.
        assertEquals(SkinManager.CUSTOMIZED_SKIN_PACKAGE, host.fromMain(3, 84).get(0).getString(IPCManager.SETTING_VALUE));
        JSONArray skins = new JSONArray((String) ask("TStorePackager", "getCustomSkinList"));
        // The first saved custom skin is reported as the current one.
        assertTrue(skins.getJSONObject(0).getBoolean("isCurrentSkin"));
        assertEquals(0, shadowOf(notifications()).size());

        host.call("TStorePackager", "shareCustomSkinByIndex", 0);
        // The share goes through a chooser whose EXTRA_INTENT holds the actual share with the
        // image URI.
        Intent share = shadowOf(host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The image is shared through a content provider authority rather than a file path.
        assertEquals("com.emoji.keyboard.touchpal.vivo.commitcontent.ime.inputcontent",
                ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertEquals(true, ask("TStorePackager", "removeCustomSkin", 0));
        assertEquals("[]", ask("TStorePackager", "getCustomSkinList"));
        // Removing the current custom skin sets setting 84 back to the app's own package.
        assertEquals(host.app.getPackageName(), Settings.getInstance().getStringSetting(84));
    }

    @Test
    public void theUsersPictureBecomesTheKeyboardsSkinAndACancelledEditKeepsTheSkin() throws Exception {
        SkinManager skins = AppEnvironment.getInstance().getSkinManager();
        // A cancelled edit leaves the app's built-in skin current.
        edit(3, null);
        assertEquals(host.app.getPackageName(), skins.getCurrentSkin().getPackageName());

        edit(3, picture(Color.RED));
        host.runUntil(() -> answer.resolved != null);
        assertEquals(SkinManager.CUSTOMIZED_SKIN_PACKAGE, skins.getCurrentSkin().getPackageName());
        // The saved image is scaled to the screen width: 40 pixels in, widthPixels out.
        assertEquals(host.app.getResources().getDisplayMetrics().widthPixels,
                BitmapFactory.decodeFile(SkinManager.getSkinImagePath(3)).getWidth());
        // The keyboard shows it behind its smiley pad, blurred.
        ImeHost keyboard = new ImeHost().startInput();
        try {
            SmileyPadTest.drawer().showPanel();
            Bitmap shown = SmileyPadTest.background().getBitmap();
            // The centre pixel is read because a blur changes the edges of a uniform image, not
            // its middle.
            assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        } finally {
            keyboard.controller.destroy();
        }
    }

    @Test
    public void customSkinSlotsPastTheLimitAreRefusedAndALoginResultSwitchesNoSkin() {
        // Slot 10 is past the limit, so the call is rejected at once without opening the editor.
        host.call("TStorePackager", "editCustomSkin", 10, true, answer.promise());
        assertEquals("exceed MAX_CUSTOM_SKIN_COUNT", answer.rejected[0]);
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());

        Settings.getInstance().setIntSetting(366, 4);
        // A result with request code 0 and an empty intent must leave setting 366 at 4 and send no
        // skin update.
        host.activity.onActivityResult(0, Activity.RESULT_OK, new Intent());
        assertEquals(4, Settings.getInstance().getIntSetting(366));
        assertTrue(host.fromMain(3, 84).isEmpty());
    }

    @Test
    public void utilsMirrorSettingsToTheKeyboard() {
        // The key is setting_ followed by the number, and the value is a string the module parses.
        host.call("TNativeUtils", "setSettingValue", "setting_457", "12", 1, answer.ok(), answer.fail());
        // Setting 457 is read back as the user word count.
        assertEquals(12, ask("TNativeUtils", "getUserWordCount"));
        assertEquals(12, host.fromMain(3, 457).get(0).getInt(IPCManager.SETTING_VALUE));

        // A value that does not parse is rejected and sends nothing, as the single message for 457
        // below shows.
        host.call("TNativeUtils", "setSettingValue", "setting_457", "many", 1, answer.ok(), answer.fail());
        assertNotNull(answer.rejected);
        // The default 0 is ignored because the key already holds 12.
        assertEquals("12", ask("TNativeUtils", "getSettingValue", "setting_457", "0", 1));
        assertEquals(1, host.fromMain(3, 457).size());
        host.call("TNativeUtils", "collectStoreAppevent", "PURCHASE_VIEW");
        // Store app events are logged under the AppEventsLogger tag.
        assertTrue(StoreEntryActivityTest.logged("AppEventsLogger", "PURCHASE_VIEW"));
    }

    @Test
    public void utilsRefreshTheTokenFromTheServerForTheKeyboardToo() throws Exception {
        // The server issues the token, and the test compares against what it issued.
        StandInServer server = StandIn.start();
        host.call("TNativeUtils", "refreshAuthToken", answer.ok(), answer.fail());
        // Waits for both the callback and setting 92 reaching the keyboard, which arrive
        // separately.
        host.runUntil(() -> answer.resolved != null && !host.fromMain(3, 92).isEmpty());

        assertEquals(server.getAuthToken(), ask("TNativeUtils", "getAuthToken"));
        assertEquals(server.getAuthToken(), host.fromMain(3, 92).get(0).getString(IPCManager.SETTING_VALUE));
    }

    @Test
    public void utilsTurnCloudSyncOnWhenTheTipIsTapped() throws Exception {
        host.call("TNativeUtils", "enableCloudSync", true, answer.ok(), answer.fail());
        // Enabling with true posts a tip notification, and sync is turned on only once the tip's
        // intent is sent.
        Notification tip = shadowOf(notifications()).getAllNotifications().get(0);
        // Sending the PendingIntent acts as the user's tap.
        tip.contentIntent.send();
        host.runUntil(() -> answer.resolved != null);

        assertEquals(true, ask("TNativeUtils", "getCloudSyncEnabled"));
        // Setting 264 carries the new state to the keyboard.
        assertTrue(host.fromMain(3, 264).get(0).getBoolean(IPCManager.SETTING_VALUE));
    }

    @Test
    public void ordersAnswerUnpaidWithoutBilling() {
        // Without a billing connection a valid SKU list is rejected with the service-not-set-up
        // code.
        assertEquals("rejected: BILLING_RESPONSE_LOCAL_ERROR_SERVICE_NOT_SETUP", ask("TNativeOrders", "querySkuDetails", "inapp", "[\"vip\"]"));
        // Input that is not JSON resolves with -1003 instead of rejecting.
        assertEquals(-1003, ask("TNativeOrders", "querySkuDetails", "inapp", "not json"));
        // syncOrder resolves with null.
        assertNull(ask("TNativeOrders", "syncOrder", "order1", "[]"));

        host.call("TNativeOrders", "doPurchase", 7, "inapp", "0.99");
        host.call("TNativeOrders", "purchaseVip");
        // Purchases report through UserPurchaseEvent events rather than answers, one per call; the
        // first carries the goods id and status 3.
        Map<String, Object> refused = host.events("UserPurchaseEvent").get(0);
        assertEquals(1, refused.get("__NativeEventSubType"));
        assertEquals(7, refused.get("goodsId"));
        assertEquals("3", refused.get("status"));
        // purchaseVip adds the second event.
        assertEquals(2, host.events("UserPurchaseEvent").size());
        // A refused purchase leaves the account without VIP.
        assertFalse(com.daltedex.smartinput5.func.TAccountManager.getInstance().isVip());
    }

    @Test
    public void publicConstantsGiveJsTheSharedNames() {
        // The module is built directly on the running React context, without going through the
        // bridge.
        Map<String, Object> constants = new RCTPublicConstants((ReactApplicationContext) host.reactContext()).getConstants();
        assertEquals("__NativeEventSubType", constants.get("EVENT_SUB_TYPE"));
        assertEquals("vip", constants.get("ACCOUNT_PERMISSION_VIP"));
        assertEquals(RNStoreManager.START_UP_URI_KEY, constants.get("START_UP_URI_KEY"));
        // No rate-dialog conditions are set, so the value is an empty JSON array.
        assertEquals("[]", constants.get("NOT_SHOW_RATE_DIALOG_CONDITIONS"));
    }
}
