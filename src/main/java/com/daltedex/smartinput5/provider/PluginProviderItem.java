/*
 * Registry of plugin handlers, one enum constant each, tying an authority, a path and a numeric id
 * to a handler instance. The content provider uses it in three steps. addMatcherURI registers
 * every authority and path with its id, initialize hands the Context to each handler, and
 * getPluginProviderById turns a matched id back into its handler through a map built when the enum
 * loads.
 */
package com.daltedex.smartinput5.provider;

import android.content.Context;
import android.content.UriMatcher;

import com.daltedex.smartinput5.provider.PluginContentProvider.PluginProvider;
import com.daltedex.smartinput5.provider.skin.SkinProvider;

import java.util.HashMap;

public enum PluginProviderItem {
    /**
     * The handler instance is created together with the constant and is shared by every request
     * routed to this path.
     */
    skin(PluginProviderContract.AUTHORITY, PluginProviderContract.PROVIDER_ID, PluginProviderContract.PATH, new SkinProvider());

    private int mPluginProviderId;
    private String mPluginProviderPath;
    private PluginProvider mPluginProvider;
    private String mPluginProviderAuthority;
    /**
     * Keyed by provider id, so ids must be unique across constants; with a duplicate id, put keeps
     * only the later constant in values() order.
     */
    static private HashMap<Integer, PluginProviderItem> sPluginProviderItemMap = new HashMap<Integer, PluginProviderItem>();

    static {
        PluginProviderItem[] items = PluginProviderItem.values();
        for (PluginProviderItem item : items) {
            sPluginProviderItemMap.put(item.getPluginProviderId(), item);
        }
    }

    /**
     * Unknown ids, including -1 for an unmatched URI, return null.
     */
    public static PluginProvider getPluginProviderById(int id) {
        PluginProviderItem item = sPluginProviderItemMap.get(id);
        if (item == null) {
            return null;
        }
        return item.getPluginProvider();
    }

    public static void addMatcherURI(UriMatcher matcher) {
        PluginProviderItem[] items = PluginProviderItem.values();
        for (PluginProviderItem item : items) {
            matcher.addURI(item.getPluginProviderAuthority(), item.getPluginProviderPath(), item.getPluginProviderId());
        }
    }

    public static void initialize(Context context) {
        PluginProviderItem[] items = PluginProviderItem.values();
        for (PluginProviderItem item : items) {
            // Configures the handler instances held by the constants rather than creating new
            // ones.
            item.getPluginProvider().init(context);
        }
    }

    PluginProviderItem(String pluginProviderAuthority, int pluginProviderId, String pluginProviderPath, PluginProvider pluginProvider) {
        mPluginProviderAuthority = pluginProviderAuthority;
        mPluginProviderId = pluginProviderId;
        mPluginProviderPath = pluginProviderPath;
        mPluginProvider = pluginProvider;
    }

    public String getPluginProviderAuthority() {
        return mPluginProviderAuthority;
    }

    public int getPluginProviderId() {
        return mPluginProviderId;
    }

    public String getPluginProviderPath() {
        return mPluginProviderPath;
    }

    public PluginProvider getPluginProvider() {
        return mPluginProvider;
    }
}
