/*
 * A plain holder that a template fills field by field; KeyboardSchemaLoader reads keyName,
 * keyType, keyWidth, keyX, horizontalGap, backgroundType, combineFlag, triType, keyIcon and
 * mainOnlyTextSize from it.
 */
package com.daltedex.smartinput5.ui.schema;

/**
 * One key of a keyboard template. Every value is a string in keyboard-attribute syntax; a value
 * left null takes the row's, then the keyboard's (see KeyboardSchemaLoader).
 */
public class KeySchema {
    public String keyName;
    public String keyType;
    public String mainTitleRef;
    public String keyWidth;
    /**
     * May be negative, which the loader counts from the keyboard's right edge; when it is set, it
     * replaces the running x of the row.
     */
    public String keyX;
    public String horizontalGap;
    public String keyEdgeFlags;
    public String backgroundType;
    public String foregroundType;
    public String triType;
    public String combineFlag;
    public String binType;
    public String ignoreCurve;
    public String ignoreStroke;
    public String supportPreviewPopup;
    public String hasLongPressIcon;
    public String keyIcon;
    public String iconPreview;
    public String mainOnlyTextSize;
    public String altTextInCorner;
    public String altTextX;
    public String altTextXAlign;
    public String altTextY;
    public String altTextYAlign;

    public KeySchema() {
    }
}
