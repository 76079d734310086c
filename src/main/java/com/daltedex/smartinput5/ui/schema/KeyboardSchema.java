/*
 * Holds the keyboard-wide values of a template and its rows; the fields are protected so template
 * subclasses can set them, and the loader in this package reads them directly.
 */
package com.daltedex.smartinput5.ui.schema;

/**
 * A keyboard template: the subclasses in ui.schema.template fill these fields in their
 * constructor. Every value is a string in keyboard-attribute syntax, resolved by
 * KeyboardSchemaLoader.
 */
public class KeyboardSchema {
    protected String height;
    protected String slipThreshold;
    protected String hasDictSwitcher;
    protected String canSplit;
    protected String numKeyboardSchemaId;
    protected String verticalGap;
    protected String slideThreshold;
    protected String altTextSize;
    protected String keyWidth;
    protected String keyHeight;
    protected String horizontalGap;
    protected String altTextInCorner;
    /**
     * May be left null; the loader then lays out no rows.
     */
    protected RowSchema[] mRows;

    public KeyboardSchema() {
    }
}
