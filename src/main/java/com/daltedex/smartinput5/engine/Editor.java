/*
 * Answers questions about the editor now bound to the service, reading its EditorInfo afresh on
 * each call so the answers follow the focused field.
 */
package com.daltedex.smartinput5.engine;

import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

/** The editor the keyboard types into, as its EditorInfo tells. */
public class Editor {
    private final InputMethodService mIms;

    Editor(InputMethodService ims) {
        mIms = ims;
    }

    /** A number, phone, date or password field, for which a special keyboard shows. */
    public boolean isSpecialMode() {
        EditorInfo info = mIms.getCurrentInputEditorInfo();
        // With no editor bound, there is no special mode.
        if (info == null) {
            return false;
        }
        // The masks split inputType into class and variation. A text password is 0x01|0x80, giving
        // class 0x01 and variation 0x80, so it counts; an email field, variation 0x20, does not.
        int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
        int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
        return inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME
                || (inputClass == InputType.TYPE_CLASS_TEXT
                        && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD));
    }

    /** The package of the app the editor belongs to; null without an editor. */
    public String getEditorPackageName() {
        EditorInfo info = mIms.getCurrentInputEditorInfo();
        return info == null ? null : info.packageName;
    }
}
