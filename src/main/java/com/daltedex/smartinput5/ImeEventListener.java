/*
 * Declares callbacks that follow the lifecycle, input, key and view hooks of an Android
 * InputMethodService. An implementer can receive those events and supply the input, candidate and
 * extract views the service asks for.
 */
package com.daltedex.smartinput5;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

public interface ImeEventListener
{
    void onCreate();

    void onCommitChar(char code);

    void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd);

    void onUpdateExtractedText(int token, ExtractedText text);

    void onConfigurationChanged(Configuration newConfig);

    void onComputeInsets(InputMethodService.Insets insets);

    void setInputView(View view);

    void onStartInput(EditorInfo attribute);

    void onStartInputView(EditorInfo attribute, boolean restarting);

    void onPerformPrivateCommand(String action, Bundle data);

    void setCandidatesViewShown(boolean shown);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onFinishInput();

    void onFinishInputView(EditorInfo info, boolean finishingInput);

    boolean onKeyUp(int keyCode, KeyEvent event);

    View onCreateInputView();

    View onCreateCandidatesView();

    void onWindowShown();

    void onWindowHidden();

    void onInitializeInterface();

    void onBindInput();

    boolean isInputViewShown();

    View onCreateExtractTextView();

    void onUnbindInput();

    void onDestroy();

    View getInputView();

    View getCandidateView();

    View getExtractView();

    /**
     * Overload of onStartInput that also carries the restarting flag, as the service callback
     * does; the one-argument form above has no such flag.
     */
    void onStartInput(EditorInfo attribute, boolean restarting);

    /**
     * Overload of onFinishInputView without the EditorInfo that the earlier form receives.
     */
    void onFinishInputView(boolean finishingInput);

    boolean onEvaluateFullscreenMode();

    void onUpdateExtractingViews(EditorInfo ei);

    void onUpdateFullscreenMode();

    void setCandidatesView(View view);

    void onLowMemory();
}
