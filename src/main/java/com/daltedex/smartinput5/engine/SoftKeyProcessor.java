/*
 * Handles one soft-key press at a time against the focused editor's InputConnection, choosing what
 * to do by the key's type. Text keys go through a TypingCore that keeps state between presses and
 * decides what is committed. Each commit feeds the typing-speed counts with its length and the
 * pause since the last commit.
 */
package com.daltedex.smartinput5.engine;

import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.daltedex.smartinput5.engine.core.TypingCore;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.adsplugin.AdsPluginUpdater;
import com.daltedex.smartinput5.ui.schema.SoftKey;
import com.daltedex.smartinput5.ui.schema.SoftKeyboard;

import java.util.Locale;

/**
 * Turns a press on a soft key into edits of the editor's InputConnection, by the key's type:
 * BackSpaceKey deletes, EnterKey sends the editor's action or a new line, SpaceKey commits a
 * space, CommaKey and the other typing keys commit the text the typing core gives for them.
 */
class SoftKeyProcessor {
    private static final Locale KAZAKH = new Locale("kk");

    private final TypingCore mTypingCore = new TypingCore();

    void onKeyPressed(InputMethodService ims, SoftKeyboard keyboard, SoftKey key) {
        InputConnection ic = ims.getCurrentInputConnection();
        // With no editor connected there is nothing to edit, so the press is dropped.
        if (ic == null || key == null) {
            return;
        }
        String type = key.getType();
        if (SoftKey.TYPE_BACKSPACE.equals(type)) {
            // With a selection, committing empty text replaces it, so backspace deletes the whole
            // selection; otherwise the one char before the cursor goes.
            CharSequence selected = ic.getSelectedText(0);
            if (!TextUtils.isEmpty(selected)) {
                ic.commitText("", 1);
            } else {
                ic.deleteSurroundingText(1, 0);
            }
        } else if (SoftKey.TYPE_ENTER.equals(type)) {
            sendEnter(ims, ic, ims.getCurrentInputEditorInfo());
        } else if (key.getText() != null) {
            String text = key.getText();
            // Shift covers one press: it is cleared after the first shifted key.
            if (keyboard != null && keyboard.isShifted()) {
                text = text.toUpperCase(KAZAKH);
                keyboard.setShifted(false);
            }
            // The core may hold text back and return empty or null; then nothing is committed or
            // counted.
            String committed = mTypingCore.pressKey(key.getName(), text);
            if (!TextUtils.isEmpty(committed)) {
                ic.commitText(committed, 1);
                recordTyping(committed.length());
            }
        }
    }

    void callOperation(String operation) {
        mTypingCore.callOperation(operation);
    }

    /** The editor's action when it asks for one, else a new line. */
    private static void sendEnter(InputMethodService ims, InputConnection ic, EditorInfo info) {
        int action = info == null ? EditorInfo.IME_ACTION_NONE
                : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        // The no-enter-action flag wins: imeOptions of IME_ACTION_SEND with that flag set still
        // give a new line.
        boolean noAction = info == null || (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0;
        if (!noAction && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.performEditorAction(action);
            if (action == EditorInfo.IME_ACTION_SEND) {
                AdsPluginUpdater.getInstance(ims).onSend();
            }
        } else {
            ic.commitText("\n", 1);
        }
    }

    /** A pause longer than this between two commits is a break, not typing time. */
    private static final long MAX_TYPING_PAUSE_MS = 10000;
    private long mLastCommitTime;

    /** Counts the characters committed, and the time since the last commit, for the typing speed. */
    private void recordTyping(int length) {
        long now = SystemClock.uptimeMillis();
        // The first commit has no earlier one, so its pause counts as 0.
        long pause = mLastCommitTime == 0 ? 0 : now - mLastCommitTime;
        mLastCommitTime = now;
        // The commit time is kept even when nothing is recorded, so the next pause is still
        // measured from this commit.
        if (AppEnvironment.isInitialized() && Engine.isInitialized()) {
            String language = Engine.getInstance().getCurrentLanguageId();
            AppEnvironment.getInstance().getTypingSpeedService().record(
                    language != null && language.startsWith("zh") ? "chinese" : "western", length,
                    pause <= MAX_TYPING_PAUSE_MS ? pause : 0);
        }
    }
}
