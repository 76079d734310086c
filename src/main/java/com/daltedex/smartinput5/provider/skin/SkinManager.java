/*
 * Process-wide skin repository that forwards every call to a replaceable delegate.
 * SkinProvider.init installs its local repository as the delegate. If no delegate has been set
 * when the first call arrives, a SkinDataSource is created lazily, and it reads through the
 * content provider instead.
 */
package com.daltedex.smartinput5.provider.skin;

import android.content.Context;

import com.daltedex.smartinput5.func.PluginEntity;
import com.daltedex.smartinput5.func.PluginPackageInfo;
import com.daltedex.smartinput5.func.SkinPluginEntity;

import java.util.ArrayList;

public class SkinManager implements SkinRepository {

    private static SkinManager sInstance;
    private SkinRepository delegate;
    private Context context;

    /**
     * Creates the single instance on the first call and keeps that call's Context; later Context
     * arguments are ignored.
     */
    public static SkinManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SkinManager(context);
        }
        return sInstance;
    }

    private SkinManager(Context context) {
        this.context = context;
    }

    /**
     * Replaces the target of all later calls; passing null makes the next call fall back to a new
     * SkinDataSource.
     */
    public void setDelegate(SkinRepository delegate) {
        this.delegate = delegate;
    }

    private SkinRepository getDelegate() {
        if (delegate != null) {
            return delegate;
        }
        delegate = new SkinDataSource(context);
        return delegate;
    }

    @Override
    public ArrayList<PluginEntity> getAllSkins() {
        return getDelegate().getAllSkins();
    }

    @Override
    public ArrayList<PluginEntity> getIncompatibleSkins() {
        return getDelegate().getIncompatibleSkins();
    }

    @Override
    public ArrayList<PluginEntity> getExpiredSkins() {
        return getDelegate().getExpiredSkins();
    }

    @Override
    public void clearAll() {
        getDelegate().clearAll();
    }

    @Override
    public PluginPackageInfo getSkinInfo(String packageName) {
        return getDelegate().getSkinInfo(packageName);
    }

    @Override
    public SkinPluginEntity getSkinByPackage(String packageName) {
        return getDelegate().getSkinByPackage(packageName);
    }
}
