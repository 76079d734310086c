/*
 * Builds the skin list lazily under this object's lock, turning each matching PackageInfo into a
 * SkinPluginEntity, and serves new lists filtered from that one cached list. Every query reads the
 * cache, so installs and removals show only after clearAll. Meta-data keys are the tags of
 * PluginSkinProject columns, and text columns go through getString so numeric values become text.
 * Incompatibility is fixed when an entity is built, while trial expiry is judged against the clock
 * each time it is asked for.
 */
package com.daltedex.smartinput5.provider.skin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltedex.smartinput5.func.PluginEntity;
import com.daltedex.smartinput5.func.PluginPackageInfo;
import com.daltedex.smartinput5.func.SkinPluginEntity;

import java.util.ArrayList;

/**
 * The skins installed on this device, read in this process. Every installed package whose name
 * starts with SKIN_PACKAGE_PREFIX is a skin plugin. Its title, version, file and install time come
 * from the package; its other columns from its application's meta-data, each under the column's
 * name. The list is read on first use and kept until clearAll.
 */
public class LocalSkinRepository implements SkinRepository {
    /**
     * The trailing dot means only packages with a further name segment match, and startsWith
     * compares case-sensitively.
     */
    public static final String SKIN_PACKAGE_PREFIX = "com.daltedex.smartinputv5.skin.";
    /** The meta-data naming the keyboard package a skin is made for; made for another, it is incompatible. */
    public static final String META_TARGET_PACKAGE = "target_package";
    /** A skin with a trial expires this long after it was installed. */
    public static final long TRIAL_PERIOD = 24 * 60 * 60 * 1000L;

    private final Context context;
    /**
     * Null until the first getSkins call and again after clearAll; read and reset only inside the
     * synchronized getSkins and clearAll.
     */
    private ArrayList<PluginEntity> skins;

    public LocalSkinRepository(Context context) {
        this.context = context;
    }

    /**
     * Holding the lock means two threads asking at once query the package manager only once.
     * Callers get the shared list itself, so the public methods copy it or only read it.
     */
    private synchronized ArrayList<PluginEntity> getSkins() {
        if (skins == null) {
            skins = new ArrayList<PluginEntity>();
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA makes applicationInfo.metaData filled in; without it every meta-data
            // column below would read as absent.
            for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_META_DATA)) {
                if (info.packageName.startsWith(SKIN_PACKAGE_PREFIX)) {
                    skins.add(createEntity(pm, info));
                }
            }
        }
        return skins;
    }

    private SkinPluginEntity createEntity(PackageManager pm, PackageInfo info) {
        ApplicationInfo app = info.applicationInfo;
        // A missing application or meta-data block becomes an empty Bundle, so the reads below
        // give null, 0 or false instead of failing.
        Bundle meta = app != null && app.metaData != null ? app.metaData : new Bundle();
        SkinPluginEntity skin = new SkinPluginEntity();
        skin.setPackageName(info.packageName);
        skin.setFilePath(app == null ? null : app.sourceDir);
        skin.setInstalled(true);
        skin.version = info.versionName;
        skin.subversionCode = info.versionCode;
        // Without application info the package name is used as the title; loadLabel returns a
        // CharSequence, turned into a String here.
        skin.title = app == null ? info.packageName : String.valueOf(app.loadLabel(pm));
        skin.firstInstalledTime = info.firstInstallTime;
        skin.author = getString(meta, PluginSkinProject.author);
        skin.dynamicBackgroundStrategy = getString(meta, PluginSkinProject.dynamicBackgroundStrategy);
        skin.timeInterval = getString(meta, PluginSkinProject.timeInterval);
        // Bundle.getInt and getBoolean give 0 or false when the key is missing or holds another
        // type.
        skin.countInterval = meta.getInt(PluginSkinProject.countInterval.getTag());
        skin.switchInTurn = meta.getBoolean(PluginSkinProject.switchInTurn.getTag());
        skin.supportTrial = meta.getBoolean(PluginSkinProject.supportTrial.getTag());
        skin.billingInTouchPal = meta.getBoolean(PluginSkinProject.billingInTouchPal.getTag());
        String target = getString(meta, META_TARGET_PACKAGE);
        // A skin with no target meta-data counts as compatible. With one, it must equal this app's
        // package name exactly: the same name gives false, any other text gives true.
        skin.incompatible = target != null && !target.equals(context.getPackageName());
        return skin;
    }

    private static String getString(Bundle meta, PluginSkinProject column) {
        return getString(meta, column.getTag());
    }

    /** Meta-data written as a number comes as one, so any value is taken as its text. */
    private static String getString(Bundle meta, String key) {
        Object value = meta.get(key);
        // Bundle.get returns the raw object, so an int meta-data value 30 becomes "30" and a
        // missing key gives null.
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public ArrayList<PluginEntity> getAllSkins() {
        // A copy, so callers may change the returned list without touching the cache; the entities
        // in it are still shared.
        return new ArrayList<PluginEntity>(getSkins());
    }

    @Override
    public ArrayList<PluginEntity> getIncompatibleSkins() {
        ArrayList<PluginEntity> result = new ArrayList<PluginEntity>();
        for (PluginEntity skin : getSkins()) {
            // The cast holds because getSkins fills the list only with SkinPluginEntity objects
            // from createEntity.
            if (((SkinPluginEntity) skin).incompatible) {
                result.add(skin);
            }
        }
        return result;
    }

    /** The skins with a trial whose trial period has run out since they were installed. */
    @Override
    public ArrayList<PluginEntity> getExpiredSkins() {
        // Read once so every skin is measured against the same instant. For example, installed at
        // t and checked at t + 86,400,000 ms, the difference equals TRIAL_PERIOD, so >= counts the
        // skin as expired.
        long now = System.currentTimeMillis();
        ArrayList<PluginEntity> result = new ArrayList<PluginEntity>();
        for (PluginEntity skin : getSkins()) {
            SkinPluginEntity entity = (SkinPluginEntity) skin;
            if (entity.supportTrial && now - entity.firstInstalledTime >= TRIAL_PERIOD) {
                result.add(skin);
            }
        }
        return result;
    }

    /** Forgets the skins read, so that the next call reads the installed ones again. */
    @Override
    public synchronized void clearAll() {
        // Only drops the reference; lists already returned by the getters keep their entries.
        skins = null;
    }

    @Override
    public PluginPackageInfo getSkinInfo(String packageName) {
        SkinPluginEntity skin = getSkinByPackage(packageName);
        // Null both for an unknown package and for an empty or null name.
        return skin == null ? null : skin.getPackageInfo();
    }

    @Override
    public SkinPluginEntity getSkinByPackage(String packageName) {
        // TextUtils.isEmpty covers both null and "", so the equals below is never called on null.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (PluginEntity skin : getSkins()) {
            // Package names are unique among installed packages, so at most one entry matches.
            if (packageName.equals(skin.getPackageName())) {
                return (SkinPluginEntity) skin;
            }
        }
        return null;
    }
}
