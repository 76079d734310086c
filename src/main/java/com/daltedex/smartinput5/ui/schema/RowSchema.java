/*
 * Row values sit between a key's own value and the keyboard's in the loader's fallback chain;
 * splitRow and splitWidth only count when the keyboard can split and is loaded split.
 */
package com.daltedex.smartinput5.ui.schema;

/** One row of a keyboard template: its keys and the defaults they take. Every value is a string. */
public class RowSchema {
    public String splitRow;
    public String splitWidth;
    public String rowEdgeFlags;
    public String keyWidth;
    public String keyHeight;
    public String mainTextSize;
    public String mainTextY;
    public String mainTextYAlign;
    public String altTextX;
    public String altTextXAlign;
    public String altTextY;
    public String altTextYAlign;
    public KeySchema[] keys;

    public RowSchema() {
    }
}
