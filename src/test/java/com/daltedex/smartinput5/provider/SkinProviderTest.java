/*
 * Tests the content provider that lists installed skin plugins as cursor rows, together with the
 * SkinDataSource and SkinManager lookups built on it. Each test registers packages with
 * Robolectric's shadow package manager through installSkin, whose metadata Bundle fills the extra
 * columns, and then reads the provider through the application's ContentResolver. A query's
 * selection names a single column, either package_name or skin_group, and its one argument is the
 * value to match. setUp clears SkinManager's static instance so that each test starts its lookup
 * fresh. The delete test shows that the provider keeps the rows it has already read until an
 * unqualified delete clears them, so the order of calls matters.
 */
package com.daltedex.smartinput5.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.daltedex.smartinput5.func.SkinPluginEntity;
import com.daltedex.smartinput5.provider.skin.LocalSkinRepository;
import com.daltedex.smartinput5.provider.skin.PluginSkinProject;
import com.daltedex.smartinput5.provider.skin.SkinDataSource;
import com.daltedex.smartinput5.provider.skin.SkinManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SkinProviderTest {
    /**
     * BLUE and RED count as skins only because they carry LocalSkinRepository's package prefix;
     * the package without the prefix in installBlueAndRed is expected to stay out of every result.
     */
    private static final String BLUE = LocalSkinRepository.SKIN_PACKAGE_PREFIX + "blue";
    private static final String RED = LocalSkinRepository.SKIN_PACKAGE_PREFIX + "red";

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Without this call, a SkinManager left in the static field by an earlier test would
        // answer lookups from its old state.
        resetSkinLookup();
    }

    /** As in a new process, the skin lookup has not met the provider yet. */
    public static void resetSkinLookup() {
        // After the field is cleared by name, the next SkinManager.getInstance call has to build a
        // new instance.
        ReflectionHelpers.setStaticField(SkinManager.class, "sInstance", null);
    }

    /** Installs a skin plugin as the package manager would list it; meta holds its other columns. */
    public static void installSkin(String packageName, String label, long installedAt, Bundle meta) {
        // installedAt becomes firstInstallTime, and the expired group depends on it. The fixed
        // versionName and versionCode are checked later as "5.1" and as the subversionCode value
        // 7.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "5.1";
        info.versionCode = 7;
        info.firstInstallTime = installedAt;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        info.applicationInfo.metaData = meta;
        // The shadow belongs to the application's own package manager, so both the provider and
        // SkinManager see the package on their next read.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void installBlueAndRed() {
        Bundle blue = new Bundle();
        blue.putString("author", "Ann");
        blue.putInt("countInterval", 3);
        blue.putBoolean("supportTrial", true);
        // Blue's install time is two trial periods back and its supportTrial is set, so its trial
        // has run out and it lands in the expired group. Red is dated now, so it is still inside
        // its trial.
        installSkin(BLUE, "Blue", System.currentTimeMillis() - 2 * LocalSkinRepository.TRIAL_PERIOD, blue);
        Bundle red = new Bundle();
        red.putBoolean("supportTrial", true);
        // Red names a different target package in its metadata, which is what places it in the
        // incompatible group.
        red.putString(LocalSkinRepository.META_TARGET_PACKAGE, "com.example.keyboard");
        installSkin(RED, "Red", System.currentTimeMillis(), red);
        // This package has no skin prefix and no metadata, so it must never show up in any result.
        installSkin("com.example.notaskin", "Other", 0, null);
    }

    /**
     * The selection is a bare column name rather than an SQL expression, and args[0] is the value
     * to match.
     */
    private Cursor query(String selection, String... args) {
        return resolver.query(PluginProviderContract.CONTENT_URI, null, selection, args, null);
    }

    /**
     * This asserts exactly one row before reading, so a selection that matched two skins fails
     * here instead of quietly returning the first one.
     */
    private static String packageOf(Cursor cursor) {
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex("package_name"));
    }

    @Test
    public void providerListsTheInstalledSkinsInAllGroupsAndByPackage() {
        installBlueAndRed();

        Cursor all = resolver.query(PluginProviderContract.CONTENT_URI, null, null, null, null);
        // The count is two, not three, because the non-skin package is left out; the
        // ItemCountProvider count agrees with it.
        assertEquals(2, all.getCount());
        assertEquals(2, ((ItemCountProvider) all).getItemCount());
        // Column order follows PluginSkinProject.getPluginSkinProjects, which has 16 entries.
        assertArrayEquals(PluginSkinProject.getPluginSkinProjects(), all.getColumnNames());
        assertEquals(16, all.getColumnCount());

        Cursor blue = query("package_name", BLUE);
        assertEquals(BLUE, packageOf(blue));
        assertEquals("Blue", blue.getString(blue.getColumnIndex("title")));
        assertEquals("Ann", blue.getString(blue.getColumnIndex("author")));
        // The identifer column holds the package name with the skin prefix removed, so BLUE yields
        // "blue".
        assertEquals("blue", blue.getString(blue.getColumnIndex("identifer")));
        assertEquals(7, blue.getInt(blue.getColumnIndex("subversionCode")));
        assertEquals(3, blue.getInt(blue.getColumnIndex("countInterval")));
        assertEquals(1, blue.getInt(blue.getColumnIndex("installed")));
        assertEquals(0, blue.getInt(blue.getColumnIndex("incompatible")));

        // Red is made for another keyboard; only Blue's trial has run out.
        assertEquals(RED, packageOf(query("skin_group", "incompatible")));
        assertEquals(BLUE, packageOf(query("skin_group", "expired")));

        // The provider returns null rather than an empty cursor when nothing matches, for the
        // installed group, for an unsupported column such as title, and for another path under the
        // same authority.
        assertNull(query("package_name", "com.example.notaskin"));
        assertNull(query("skin_group", "installed"));
        assertNull(query("title", "Blue"));
        assertNull(resolver.query(Uri.parse("content://" + PluginProviderContract.AUTHORITY + "/font"),
                null, null, null, null));
    }

    @Test
    public void deleteWithoutSelectionClearsTheSkinsRead() {
        installSkin(BLUE, "Blue", 0, null);
        assertEquals(1, query(null).getCount());
        // The count stays at 1 after the package is removed, because the provider answers from the
        // rows it has already read.
        shadowOf(context.getPackageManager()).removePackage(BLUE);
        assertEquals(1, query(null).getCount());

        // A delete with a selection leaves those rows in place. Only a delete with a null
        // selection drops them, and after that the next read no longer finds Blue, so the query
        // returns null.
        resolver.delete(PluginProviderContract.CONTENT_URI, "package_name", new String[]{BLUE});
        assertEquals(1, query(null).getCount());
        resolver.delete(PluginProviderContract.CONTENT_URI, null, null);
        assertNull(query(null));
    }

    @Test
    public void skinLookupAnswersInProcessAndThroughTheProvider() {
        installBlueAndRed();
        // Another process reads the rows through the provider and builds its own entities.
        SkinPluginEntity remote = new SkinDataSource(context).getSkinByPackage(BLUE);
        assertEquals("Blue", remote.title);
        // version comes from versionName, and supportTrial comes from the metadata Bundle.
        assertEquals("5.1", remote.version);
        assertTrue(remote.supportTrial);
        assertTrue(remote.getPackageInfo().isInstalled());
        assertEquals(1, new SkinDataSource(context).getExpiredSkins().size());

        // In the provider's process the lookup goes to its repository.
        SkinManager skins = SkinManager.getInstance(context);
        SkinPluginEntity local = skins.getSkinByPackage(BLUE);
        // The repository hands back the same object for repeated lookups. The entity built from
        // the cursor is a separate object, but it carries the same firstInstalledTime.
        assertSame(local, skins.getSkinByPackage(BLUE));
        assertNotSame(remote, local);
        assertEquals(remote.firstInstalledTime, local.firstInstalledTime);
        // The first incompatible skin is Red, matching the provider's incompatible group.
        assertEquals(RED, skins.getIncompatibleSkins().get(0).getPackageName());
        assertNull(skins.getSkinInfo("com.example.notaskin"));
    }
}
