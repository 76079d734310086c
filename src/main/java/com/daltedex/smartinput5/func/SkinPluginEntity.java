/*
 * A plain record of the columns the skin provider hands out for a skin plugin, on top of
 * PluginEntity's package, file and installed state; its fields are public and set directly, with
 * no checks.
 */
package com.daltedex.smartinput5.func;

/**
 * A skin plugin, with the values the skin provider hands out in its columns.
 */
public class SkinPluginEntity extends PluginEntity {
    public String version;
    public int subversionCode;
    public String title;
    public String author;
    public boolean incompatible;
    public String dynamicBackgroundStrategy;
    public String timeInterval;
    public int countInterval;
    public boolean switchInTurn;
    public long firstInstalledTime;
    public boolean supportTrial;
    public boolean billingInTouchPal;
}
