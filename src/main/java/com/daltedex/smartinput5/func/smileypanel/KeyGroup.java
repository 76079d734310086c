/*
 * Lets different key sources give the smiley pad a plain array of keys.
 */
package com.daltedex.smartinput5.func.smileypanel;

/** A group of smiley keys, such as the emoji of one category. */
public interface KeyGroup {
    SmileyKey[] getKeys();
}
