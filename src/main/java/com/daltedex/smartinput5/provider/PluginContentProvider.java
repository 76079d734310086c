/*
 * Routes content-provider calls to per-path plugin handlers. A static UriMatcher is filled from
 * PluginProviderItem when the class loads, and onCreate passes the Context to each registered
 * handler. Every insert, delete, update or query then resolves the URI to a handler id and
 * forwards the remaining arguments. An unmatched or null URI gets a neutral answer (null, or 0
 * rows) instead of an exception, and getType always returns null.
 */
package com.daltedex.smartinput5.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

public class PluginContentProvider extends ContentProvider {
    private static final String TAG = "PluginContentProvider";

    /**
     * Built with NO_MATCH as the root code, so a URI that was never registered matches to -1,
     * which has no entry in the id map and yields a null handler.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        PluginProviderItem.addMatcherURI(matcher);
    }

    @Override
    public boolean onCreate() {
        PluginProviderItem.initialize(getContext());
        return true;
    }

    /**
     * The matcher code doubles as the key of PluginProviderItem's id map, e.g. the skin path
     * matches to code 1 and so returns the skin handler.
     */
    private PluginProvider getProvider(Uri uri) {
        if (uri == null) {
            return null;
        }
        int id = matcher.match(uri);
        return PluginProviderItem.getPluginProviderById(id);
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        PluginProvider provider = getProvider(uri);
        if (provider == null) {
            return null;
        }
        return provider.insert(values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        PluginProvider provider = getProvider(uri);
        if (provider == null) {
            return 0;
        }
        return provider.delete(selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        PluginProvider provider = getProvider(uri);
        if (provider == null) {
            return 0;
        }
        return provider.update(values, selection, selectionArgs);
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        PluginProvider provider = getProvider(uri);
        if (provider == null) {
            return null;
        }
        return provider.query(projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Contract each plugin handler implements: the ContentProvider operations without the URI,
     * which has already been used to pick the handler. init receives the provider's Context from
     * onCreate before any request is forwarded.
     */
    public interface PluginProvider {

        public void init(Context context);

        public Uri insert(ContentValues values);

        public int delete(String selection, String[] selectionArgs);

        public int update(ContentValues values, String selection, String[] selectionArgs);

        public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder);

    }
}
