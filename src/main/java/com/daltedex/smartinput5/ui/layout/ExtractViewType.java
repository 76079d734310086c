/*
 * Lists the kinds of view the extract area can show. Only DEFAULT exists, so holders can differ
 * only through other means.
 */
package com.daltedex.smartinput5.ui.layout;

/**
 * The kind of view shown in the extract area above the keyboard. A holder of another kind is
 * detached when a new one takes the area.
 */
public enum ExtractViewType {
    DEFAULT
}
