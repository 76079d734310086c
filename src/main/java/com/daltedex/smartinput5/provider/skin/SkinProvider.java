/*
 * Skin handler behind the plugin content provider. init builds a LocalSkinRepository and makes it
 * SkinManager's delegate. query selects skins from that repository by a selection keyword and
 * wraps them in a SkinCursor over the full skin projection. Only query and a full clear through
 * delete act on data: insert returns null, update returns 0, and a query that finds no skins
 * returns null rather than an empty cursor.
 */
package com.daltedex.smartinput5.provider.skin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.smartinput5.func.PluginEntity;
import com.daltedex.smartinput5.func.SkinPluginEntity;
import com.daltedex.smartinput5.provider.PluginContentProvider;

import java.util.ArrayList;

public class SkinProvider implements PluginContentProvider.PluginProvider {
    private static final String TAG = "PluginSkinProviderImpl";

    private Context context;

    /**
     * Set by init and used by every query and delete, so init must run first; the content
     * provider's onCreate calls it through PluginProviderItem.initialize.
     */
    private LocalSkinRepository dataSource;

    @Override
    public void init(Context context) {
        this.context = context;
        dataSource = new LocalSkinRepository(this.context);
        SkinManager.getInstance(this.context).setDelegate(dataSource);
    }

    @Override
    public Uri insert(ContentValues values) {
        return null;
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return handleDelete(selection, selectionArgs);
    }

    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (TextUtils.isEmpty(selection) || selectionArgs == null) {
            return querySkins();
        }
        if (TextUtils.equals(selection, "package_name")) {
            return querySkinByPackage(selectionArgs[0]);
        }
        if (TextUtils.equals(selection, "skin_group")) {
            String group = selectionArgs[0];
            if (TextUtils.equals(group, "incompatible")) {
                return queryIncompatible();
            } else if (TextUtils.equals(group, "expired")) {
                return queryExpired();
            }
        }
        return null;
    }

    private int handleDelete(String selection, String[] selectionArgs) {
        // Clears the repository only when no selection or no arguments are given, and reports 0
        // rows either way.
        if (TextUtils.isEmpty(selection) || selectionArgs == null) {
            dataSource.clearAll();
        }
        return 0;
    }

    private SkinCursor querySkinByPackage(String packageName) {
        // Wraps the single match in a one-row cursor; an empty name or no match gives null.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        SkinPluginEntity skin = dataSource.getSkinByPackage(packageName);
        if (skin == null) {
            return null;
        }
        ArrayList<PluginEntity> skins = new ArrayList<PluginEntity>();
        skins.add(skin);
        return new SkinCursor(skins, PluginSkinProject.getPluginSkinProjects());
    }

    private SkinCursor querySkins() {
        ArrayList<PluginEntity> skins = dataSource.getAllSkins();
        if (skins == null || skins.isEmpty()) {
            return null;
        }
        return new SkinCursor(skins, PluginSkinProject.getPluginSkinProjects());
    }

    private SkinCursor queryExpired() {
        ArrayList<PluginEntity> skins = dataSource.getExpiredSkins();
        if (skins == null || skins.isEmpty()) {
            return null;
        }
        return new SkinCursor(skins, PluginSkinProject.getPluginSkinProjects());
    }

    private SkinCursor queryIncompatible() {
        ArrayList<PluginEntity> skins = dataSource.getIncompatibleSkins();
        if (skins == null || skins.isEmpty()) {
            return null;
        }
        return new SkinCursor(skins, PluginSkinProject.getPluginSkinProjects());
    }
}
