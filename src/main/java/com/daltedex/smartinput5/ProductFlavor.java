/*
 * A static final true, so every check of isKeyboard takes the keyboard branch in this build.
 */
package com.daltedex.smartinput5;

/** Which product this build is: the keyboard. */
public class ProductFlavor {
    public static final boolean isKeyboard = true;
}
