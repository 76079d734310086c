/*
 * Loads one material per pool through each loader and records what the listener hears, as "loaded
 * <name>" or "failed <name> <code> <message>", together with the loaded materials. The tests check
 * that the pool item wraps the loaded material and that a second load with a title the pool
 * already has is dropped. They also check that preloading happens only once the pool is enabled
 * with a connected network, how each loader reports success and failure, and that clicks on a
 * registered view reach the material until it is destroyed.
 */
package com.eldedor.android.mediation.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.eldedor.android.mediation.core.MaterialItem;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.admob.AdMobLoader;
import com.eldedor.android.mediation.impl.mytarget.MyTargetLoader;
import com.eldedor.android.mediation.impl.sniper.SniperBannerLoader;
import com.eldedor.android.mediation.impl.sniper.SniperInterstitialLoader;
import com.eldedor.android.mediation.impl.sniper.SniperNativeLoader;
import com.eldedor.android.mediation.impl.sniper.SniperNotificationLoader;
import com.eldedor.android.mediation.impl.sniper.SniperVideoLoader;
import com.eldedor.android.mediation.sdk.MediationConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The loaders load through the ad SDK stand-ins (a local placeholder for an ad unit, an
 * error without one) into the pool, which tells the caller the outcome. The mediation SDK was
 * started with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPoolTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so these lists start empty every time.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final List<MaterialImpl> loaded = new ArrayList<>();

    /**
     * The listener is shared by every pool in a test, so the outcomes keep the order in which the
     * loads reported.
     */
    private final LoadImpl.Listener caller = new LoadImpl.Listener() {
        @Override
        public void onLoaded(LoadImpl loader, MaterialImpl material) {
            loaded.add(material);
            outcomes.add("loaded " + loader.getLoaderType().getName());
        }

        @Override
        public void onFailed(LoadImpl loader, int code, String message) {
            outcomes.add("failed " + loader.getLoaderType().getName() + " " + code + " " + message);
        }
    };

    private MaterialPool load(LoadImpl loader) {
        MaterialPool pool = new MaterialPool(new MediationConfig(), loader, "placement", 1);
        pool.load(context, caller);
        return pool;
    }

    @Test
    public void loaderFillsThePoolAndTellsTheCaller() {
        MaterialPool pool = load(new MyTargetLoader(1, "5"));
        assertEquals("[loaded my_target]", outcomes.toString());
        MaterialItem item = (MaterialItem) pool.getMaterials().get(0);
        // The item wraps the very material instance that the listener received.
        assertTrue(item.getImpl() == loaded.get(0));
        // The slot "5" given to the loader shows up in the item's title, "slot 5".
        assertEquals("slot 5", item.getTitle());
        assertEquals(EmbeddedMaterialLoaderType.my_target, item.loaderType);
    }

    @Test
    public void poolDropsATitleItHasAndPreloadsOnlyWhenEnabled() {
        MaterialPool pool = load(new MyTargetLoader(1, "5"));
        assertFalse(((MaterialItem) pool.getMaterials().get(0)).isPreloaded());
        // Loading again produces a material with the same title, so it is reported as failed with
        // code 0 and message "dropped", and the pool still holds one item.
        pool.load(context, caller);
        assertEquals("[loaded my_target, failed my_target 0 dropped]", outcomes.toString());
        assertEquals(1, pool.getMaterials().size());
        // the loader kinds' name that countAvailable counts is the decoder stand-in's ""
        assertEquals(0, pool.countAvailable());

        // Connects a wifi network and enables the pool before loading again.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        pool.setEnabled(true);
        // The pool is emptied first, so the reloaded material is not dropped as a duplicate title.
        pool.getMaterials().clear();
        pool.load(context, caller);
        assertTrue(((MaterialItem) pool.getMaterials().get(0)).isPreloaded());
    }

    @Test
    public void eachLoaderReportsItsOutcome() {
        LoadImpl[] filled = {new AdMobLoader(1, "unit"), new SniperBannerLoader(1, "unit"),
                new SniperInterstitialLoader(1, "unit"), new SniperNativeLoader(1, "unit"),
                new SniperNotificationLoader(1, "unit"), new SniperVideoLoader(1, "unit")};
        for (LoadImpl loader : filled) {
            load(loader);
        }
        // The interstitial and native loaders both report the name "sniper".
        assertEquals("[loaded admob, loaded sniper_banner, loaded sniper, loaded sniper, "
                + "loaded sniper_notification, loaded sniper_video]", outcomes.toString());

        outcomes.clear();
        // The admob loader type keeps a counter of internal errors; only the admob failure below
        // raises it, by one.
        int internalErrors = EmbeddedMaterialLoaderType.admob.internalErrors;
        LoadImpl[] failing = {new AdMobLoader(1, ""), new SniperBannerLoader(1, ""),
                new SniperNotificationLoader(1, ""), new MyTargetLoader(1, "0"), new MyTargetLoader(1, "x")};
        for (LoadImpl loader : failing) {
            load(loader);
        }
        // The loaders fail in different ways. admob fails with code 1 and a null message, and the
        // two other sniper loaders fail with codes 0 and 2. my_target fails with "no ad for slot
        // 0" for slot "0", and with the text of the NumberFormatException for "x".
        assertEquals("[failed admob 1 null, failed sniper_banner 0 no ad unit, failed sniper_notification 2 no ad unit, "
                + "failed my_target 0 no ad for slot 0, "
                + "failed my_target 0 java.lang.NumberFormatException: For input string: \"x\"]", outcomes.toString());
        assertEquals(internalErrors + 1, EmbeddedMaterialLoaderType.admob.internalErrors);
    }

    @Test
    public void clickOnTheRegisteredViewReachesTheMaterial() {
        load(new MyTargetLoader(1, "7"));
        EmbeddedMaterialImpl material = (EmbeddedMaterialImpl) loaded.get(0);
        View view = new View(context);
        assertTrue(material.registerView(context, view));
        view.performClick();
        // A click on the registered view counts once. After destroy, further clicks no longer
        // reach the material.
        assertEquals(1, material.getClicks());
        material.destroy();
        view.performClick();
        assertEquals(1, material.getClicks());
    }
}
