/*
 * Client-side skin repository that reads and clears skins through the ContentResolver at the skin
 * content URI, so its data comes from whatever the plugin provider serves. Every query asks for
 * the full PluginSkinProject projection and encodes its filter as a selection keyword with one
 * argument, package_name or skin_group, which SkinProvider.query dispatches on. Rows are turned
 * back into SkinPluginEntity objects by cursorToEntity, and rows without a package name are
 * dropped.
 */
package com.daltedex.smartinput5.provider.skin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.daltedex.smartinput5.func.PluginEntity;
import com.daltedex.smartinput5.func.PluginPackageInfo;
import com.daltedex.smartinput5.func.SkinPluginEntity;
import com.daltedex.smartinput5.provider.PluginProviderContract;

import java.util.ArrayList;

public class SkinDataSource implements SkinRepository {

    private Context context;

    public SkinDataSource(Context context) {
        this.context = context;
    }

    private static final String TAG = "PluginSkinProviderHelper";

    @Override
    public ArrayList<PluginEntity> getAllSkins() {
        ArrayList<PluginEntity> skins = new ArrayList<PluginEntity>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(PluginProviderContract.CONTENT_URI, PluginSkinProject.getPluginSkinProjects(), null, null, null);
        } catch (IllegalArgumentException e) {
            cursor = null;
        }
        if (cursor != null) {
            try {
                // Rows whose conversion returns null, those with an empty package name, are
                // skipped rather than ending the loop.
                while (cursor.moveToNext()) {
                    PluginEntity skin = cursorToEntity(cursor);
                    if (skin != null) {
                        skins.add(skin);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
            }
            return skins;
        }
        return skins;
    }

    @Override
    public ArrayList<PluginEntity> getIncompatibleSkins() {
        ArrayList<PluginEntity> skins = new ArrayList<PluginEntity>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String where = "skin_group";
        String[] selectionArgs = new String[]{"incompatible"};
        try {
            cursor = resolver.query(PluginProviderContract.CONTENT_URI, PluginSkinProject.getPluginSkinProjects(), where, selectionArgs, null);
        } catch (IllegalArgumentException e) {
            cursor = null;
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PluginEntity skin = cursorToEntity(cursor);
                    if (skin != null) {
                        skins.add(skin);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
            }
            return skins;
        }
        return skins;
    }

    @Override
    public ArrayList<PluginEntity> getExpiredSkins() {
        ArrayList<PluginEntity> skins = new ArrayList<PluginEntity>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String where = "skin_group";
        String[] selectionArgs = new String[]{"expired"};
        try {
            cursor = resolver.query(PluginProviderContract.CONTENT_URI, PluginSkinProject.getPluginSkinProjects(), where, selectionArgs, null);
        } catch (IllegalArgumentException e) {
            cursor = null;
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PluginEntity skin = cursorToEntity(cursor);
                    if (skin != null) {
                        skins.add(skin);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
            }
            return skins;
        }
        return skins;
    }

    @Override
    public void clearAll() {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(PluginProviderContract.CONTENT_URI, null, null);
    }

    @Override
    public PluginPackageInfo getSkinInfo(String packageName) {
        SkinPluginEntity skin = getSkinByPackage(packageName);
        if (skin != null) {
            return skin.getPackageInfo();
        }
        return null;
    }

    @Override
    public SkinPluginEntity getSkinByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String where = "package_name";
        String[] selectionArgs = new String[]{packageName};
        try {
            cursor = resolver.query(PluginProviderContract.CONTENT_URI, PluginSkinProject.getPluginSkinProjects(), where, selectionArgs, null);
        } catch (IllegalArgumentException e) {
            cursor = null;
        }
        if (cursor != null) {
            cursor.moveToFirst();
            PluginEntity skin = null;
            try {
                skin = cursorToEntity(cursor);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
            }
            // The instanceof check also rejects a null conversion result.
            if (skin instanceof SkinPluginEntity) {
                return (SkinPluginEntity) skin;
            }
            return null;
        }
        return null;
    }

    /**
     * Writes every column under its tag, with booleans stored as 1 or 0. It is the inverse of
     * cursorToEntity, except that installed is written as 0 when there is no package info. A null
     * or non-skin entity gives null.
     */
    private ContentValues toContentValues(PluginEntity item) {
        if (item == null) {
            return null;
        }
        if (!(item instanceof SkinPluginEntity)) {
            return null;
        }
        SkinPluginEntity skin = (SkinPluginEntity) item;
        ContentValues values = new ContentValues();
        values.put(PluginSkinProject.version.getTag(), skin.version);
        values.put(PluginSkinProject.subversionCode.getTag(), skin.subversionCode);
        values.put(PluginSkinProject.filePath.getTag(), skin.getFilePath());
        values.put(PluginSkinProject.packageName.getTag(), skin.getPackageName());
        values.put(PluginSkinProject.identifer.getTag(), skin.getIdentifier());
        values.put(PluginSkinProject.installed.getTag(), skin.getPackageInfo() != null ? (skin.getPackageInfo().isInstalled() ? 1 : 0) : 0);
        values.put(PluginSkinProject.title.getTag(), skin.title);
        values.put(PluginSkinProject.author.getTag(), skin.author);
        values.put(PluginSkinProject.incompatible.getTag(), skin.incompatible ? 1 : 0);
        values.put(PluginSkinProject.dynamicBackgroundStrategy.getTag(), skin.dynamicBackgroundStrategy);
        values.put(PluginSkinProject.timeInterval.getTag(), skin.timeInterval);
        values.put(PluginSkinProject.countInterval.getTag(), skin.countInterval);
        values.put(PluginSkinProject.switchInTurn.getTag(), skin.switchInTurn ? 1 : 0);
        values.put(PluginSkinProject.firstInstalledTime.getTag(), skin.firstInstalledTime);
        values.put(PluginSkinProject.supportTrial.getTag(), skin.supportTrial ? 1 : 0);
        values.put(PluginSkinProject.billingInTouchPal.getTag(), skin.billingInTouchPal ? 1 : 0);

        return values;
    }

    /**
     * Finds each column by its tag, so the cursor must carry the column names from
     * getPluginSkinProjects; getColumnIndex returns -1 for a name it lacks. Integer flags count as
     * true when non-zero, e.g. a stored 1 for incompatible gives true.
     */
    private PluginEntity cursorToEntity(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String version = cursor.getString(cursor.getColumnIndex(PluginSkinProject.version.getTag()));
        int subversionCode = cursor.getInt(cursor.getColumnIndex(PluginSkinProject.subversionCode.getTag()));
        String filePath = cursor.getString(cursor.getColumnIndex(PluginSkinProject.filePath.getTag()));
        String packageName = cursor.getString(cursor.getColumnIndex(PluginSkinProject.packageName.getTag()));
        String identifer = cursor.getString(cursor.getColumnIndex(PluginSkinProject.identifer.getTag()));
        boolean installed = cursor.getInt(cursor.getColumnIndex(PluginSkinProject.installed.getTag())) != 0;
        String title = cursor.getString(cursor.getColumnIndex(PluginSkinProject.title.getTag()));
        String author = cursor.getString(cursor.getColumnIndex(PluginSkinProject.author.getTag()));
        boolean incompatible = cursor.getInt(cursor.getColumnIndex(PluginSkinProject.incompatible.getTag())) != 0;
        String dynamicBackgroundStrategy = cursor.getString(cursor.getColumnIndex(PluginSkinProject.dynamicBackgroundStrategy.getTag()));
        String timeInterval = cursor.getString(cursor.getColumnIndex(PluginSkinProject.timeInterval.getTag()));
        int countInterval = cursor.getInt(cursor.getColumnIndex(PluginSkinProject.countInterval.getTag()));
        boolean switchInTurn = cursor.getInt(cursor.getColumnIndex(PluginSkinProject.switchInTurn.getTag())) != 0;
        long firstInstalledTime = cursor.getLong(cursor.getColumnIndex(PluginSkinProject.firstInstalledTime.getTag()));
        boolean supportTrial = cursor.getInt(cursor.getColumnIndex(PluginSkinProject.supportTrial.getTag())) != 0;
        boolean billingInTouchPal = cursor.getInt(cursor.getColumnIndex(PluginSkinProject.billingInTouchPal.getTag())) != 0;
        return createEntity(title, author, version, subversionCode, filePath, packageName, identifer,
                installed, incompatible, dynamicBackgroundStrategy, timeInterval,
                countInterval, switchInTurn, firstInstalledTime, supportTrial, billingInTouchPal);
    }

    /**
     * Returns null for an empty package name, which is how the query loops drop such rows. Most
     * values are assigned as fields, while installed, file path and package name go through the
     * entity's setters.
     */
    private PluginEntity createEntity(String title, String author, String version, int subversionCode, String filePath, String packageName,
                          String identifer, boolean installed, boolean incompatible, String dynamicBackgroundStrategy,
                          String timeInterval, int countInterval, boolean switchInTurn, long firstInstalledTime,
                          boolean supportTrial, boolean billingInTouchPal) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        SkinPluginEntity skin = new SkinPluginEntity();
        skin.version = version;
        skin.subversionCode = subversionCode;
        skin.title = title;
        skin.author = author;
        skin.incompatible = incompatible;
        skin.dynamicBackgroundStrategy = dynamicBackgroundStrategy;
        skin.timeInterval = timeInterval;
        skin.countInterval = countInterval;
        skin.switchInTurn = switchInTurn;
        skin.firstInstalledTime = firstInstalledTime;
        skin.supportTrial = supportTrial;
        skin.billingInTouchPal = billingInTouchPal;
        skin.setInstalled(installed);
        skin.setFilePath(filePath);
        skin.setPackageName(packageName);
        return skin;
    }
}
