/*
 * Tracks the smiley pad in memory. The tab type starts as EMOTION and is loaded from settings only
 * when initPanelType is called. The open and guide flags are plain fields that callers set.
 */
package com.daltedex.smartinput5.func.smileypanel;

import android.content.Context;
import android.content.pm.PackageManager;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

/**
 * The smiley pad's state: the type of the tab to show (setting 229 holds its title), whether the
 * pad is open, and whether its guide is still to be shown.
 */
public class SmileyManager {
    private final Context mContext;
    private SoftSmileyPadType mPanelType = SoftSmileyPadType.EMOTION;
    private boolean mShowGuide = true;
    /**
     * False until setPanelOpened(true) is called.
     */
    private boolean mPanelOpened;

    public SmileyManager(Context context) {
        mContext = context;
    }

    /** The tab setting 229 names; the emoji tab when it names none. */
    public void initPanelType() {
        // fromTitle gives null for an unset or unknown title.
        SoftSmileyPadType type = SoftSmileyPadType.fromTitle(Settings.getInstance().getStringSetting(229));
        mPanelType = type != null ? type : SoftSmileyPadType.EMOTION;
    }

    public int getPanelType() {
        // The number is the enum's declaration position, so reordering SoftSmileyPadType changes
        // what callers receive.
        return mPanelType.ordinal();
    }

    public SoftSmileyPadType getPadType() {
        return mPanelType;
    }

    /** An emoji plugin is loaded when its package is installed. */
    public boolean isPluginLoaded(String pluginId) {
        try {
            // Flags 0 asks only for basic package info; NameNotFoundException means the package is
            // not installed.
            mContext.getPackageManager().getPackageInfo(pluginId, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShowGuide(boolean showGuide) {
        mShowGuide = showGuide;
    }

    public void setPanelOpened(boolean opened) {
        mPanelOpened = opened;
    }

    public void onPanelClosed() {
        // Has the same effect as setPanelOpened(false).
        mPanelOpened = false;
    }
}
