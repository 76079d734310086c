/*
 * An immutable pair that CellManager builds once per installed dictionary each time it loads its
 * list.
 */
package com.daltedex.smartinput5.func;

/** An installed cell dictionary: its package id, and whether it fits the keyboard's dictionary version. */
public class CellInfo {
    public final String packageId;
    public final boolean compatible;

    CellInfo(String packageId, boolean compatible) {
        this.packageId = packageId;
        this.compatible = compatible;
    }
}
