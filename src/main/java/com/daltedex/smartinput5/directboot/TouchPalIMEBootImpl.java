/*
 * Serves as the service's event listener while storage is locked, and most of its callbacks do
 * nothing. Key events, key chars, starting and showing the input view, candidates visibility,
 * fullscreen mode and the extract view are handed back to the TouchPalIME service. The overloads
 * that take more arguments fold into the shorter ones.
 */
package com.daltedex.smartinput5.directboot;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import com.daltedex.smartinput5.ImeEventListener;
import com.daltedex.smartinput5.TouchPalIME;

/**
 * The listener while the user's storage is locked (direct boot): it touches no settings or files
 * and leaves every event to the framework's own handling.
 */
public class TouchPalIMEBootImpl implements ImeEventListener {
    /**
     * The service that every forwarded call goes back to; it is set once, at construction.
     */
    protected final TouchPalIME mIms;

    public TouchPalIMEBootImpl(TouchPalIME ims) {
        mIms = ims;
    }

    public void init() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onCommitChar(char code) {
        // A committed char goes straight back to the service, and no other state is touched here.
        mIms.doSendKeyChar(code);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
    }

    @Override
    public void onUpdateExtractedText(int token, ExtractedText text) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets insets) {
    }

    @Override
    public void setInputView(View view) {
        mIms.setInputView(view);
    }

    @Override
    public void onStartInput(EditorInfo attribute) {
        // The one-argument form counts as a fresh start, with restarting false.
        onStartInput(attribute, false);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        mIms.doOnStartInputView(attribute, restarting);
    }

    @Override
    public void onPerformPrivateCommand(String action, Bundle data) {
    }

    @Override
    public void setCandidatesViewShown(boolean shown) {
        mIms.setCandidatesViewShown(shown);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns whatever the service's own handling returns, so the service decides whether the
        // key is consumed.
        return mIms.callOnKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mIms.callOnKeyUp(keyCode, event);
    }

    @Override
    public void onFinishInput() {
    }

    @Override
    public void onFinishInputView(EditorInfo info, boolean finishingInput) {
        // The EditorInfo is dropped, and only finishingInput is passed on.
        onFinishInputView(finishingInput);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
    }

    @Override
    public View onCreateInputView() {
        // getInputView returns null, so this listener builds no keyboard view while storage is
        // locked.
        return getInputView();
    }

    @Override
    public View getInputView() {
        return null;
    }

    @Override
    public View onCreateCandidatesView() {
        return getCandidateView();
    }

    @Override
    public View getCandidateView() {
        // No candidates view is built either.
        return null;
    }

    @Override
    public void onWindowShown() {
        mIms.doOnWindowShown();
    }

    @Override
    public void onWindowHidden() {
    }

    @Override
    public void onInitializeInterface() {
    }

    @Override
    public void onBindInput() {
    }

    @Override
    public boolean isInputViewShown() {
        return mIms.isInputViewShown();
    }

    @Override
    public View onCreateExtractTextView() {
        return getExtractView();
    }

    @Override
    public View getExtractView() {
        // Unlike the keyboard view, the extract view still comes from the service.
        return mIms.doOnCreateExtractTextView();
    }

    @Override
    public void onUnbindInput() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        // Whether to run fullscreen is left to the service, not decided here.
        return mIms.doEvaluateFullscreenMode();
    }

    @Override
    public void onUpdateExtractingViews(EditorInfo ei) {
    }

    @Override
    public void onUpdateFullscreenMode() {
    }

    @Override
    public void setCandidatesView(View view) {
    }

    @Override
    public void onLowMemory() {
    }
}
