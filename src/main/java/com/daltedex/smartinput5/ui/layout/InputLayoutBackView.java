/*
 * Lies behind the input layout and reuses KeyboardLayoutView's side areas, sized by the margins,
 * so they show beside the keyboard.
 */
package com.daltedex.smartinput5.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lies behind the input layout with the same bounds and paints the docked keyboard's background,
 * with the side areas beside a keyboard narrowed by its margins.
 */
public class InputLayoutBackView extends KeyboardLayoutView {
    public InputLayoutBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
