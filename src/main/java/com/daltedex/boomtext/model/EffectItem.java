/*
 * Holds one effect's values, read from an effects.json entry. The values cannot change after
 * construction.
 */
package com.daltedex.boomtext.model;

import android.graphics.drawable.Drawable;

/** A boom-text effect: its id, the tile shown until it plays, and its width (160 a wide tile). */
public class EffectItem {
    private final String id;
    private final Drawable icon;
    /**
     * A public final field that the adapter reads directly; there is no getter for it.
     */
    public final int width;

    public EffectItem(String id, Drawable icon, int width) {
        this.id = id;
        this.icon = icon;
        this.width = width;
    }

    public String getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }
}
