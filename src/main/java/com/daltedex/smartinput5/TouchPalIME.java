/*
 * Implements an Android input method service that hands nearly every framework callback to a
 * backend implementing ImeEventListener and returns its results. On API level N and above, the
 * backend depends on whether the user's storage is unlocked: the normal implementation when
 * unlocked, the direct-boot implementation before that. The choice is made on first use and made
 * again at onCreate, onStartInput and onStartInputView whenever the static flag
 * sNeedCheckTouchPalImeImpl is set. Public do/call methods expose the framework's own behaviour
 * for callbacks whose override goes only to the backend, and a custom session interface records
 * the window token and absorbs some framework failures.
 */
package com.daltedex.smartinput5;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v4.os.UserManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodSession;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.directboot.BootBroadcastReceiver;
import com.daltedex.smartinput5.directboot.TouchPalIMEBootImpl;
import com.daltedex.smartinput5.func.Utils;
import com.emoji.keyboard.touchpal.vivo.R;

public class TouchPalIME extends InputMethodService {
	private static final String TAG = "TouchPalIME";

	/**
	 * Backend that currently receives callbacks; it always points at one of the two cached
	 * implementations below, or is null before the first lookup.
	 */
	private ImeEventListener mTouchPalImeImpl = null;
	/**
	 * Cached normal backend, created and init()'d at most once per service instance and reused on
	 * later switches.
	 */
	private TouchPalIMEImpl mTouchPalIMENormalImpl = null;
	/**
	 * Cached direct-boot backend, created and init()'d at most once; it stays cached after a
	 * switch to the normal backend, so switching back reuses it.
	 */
	private TouchPalIMEBootImpl mTouchPalIMEBootImpl = null;

	/**
	 * Set from outside through setWindowHidden; decides which visibility
	 * getCandidatesHiddenVisibility reports.
	 */
	private boolean isWindowHidden = false;
	/**
	 * Boot and unlock receiver registered in onCreate and unregistered in onDestroy.
	 */
	private BootBroadcastReceiver mBootBroadcastReceiver;

    /**
     * Window token handed to the session interface by attachToken; null until the framework
     * attaches one.
     */
    private IBinder mToken;

    /**
     * Shared by every instance; when true, the next checkTouchPalIMEImpl rebuilds the active
     * backend and then clears it.
     */
    public static boolean sNeedCheckTouchPalImeImpl = false;

    @Override
    public void onCreate() {
    	setTheme(R.style.keyboard_theme);
        super.onCreate();

        // Enable hardware accelerate
        getWindow().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        		WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        LogUtils.d(TAG, "TouchPalIME onCreate");

        checkTouchPalIMEImpl(this);

        registerBroadcastReceiver();
    }

    /**
     * Re-selects the backend only when forced by the static flag or when none exists yet, so
     * ordinary calls keep the current one. The flag is cleared in either case, so one request
     * causes at most one re-selection.
     */
    private void checkTouchPalIMEImpl(TouchPalIME context) {
		if(sNeedCheckTouchPalImeImpl || mTouchPalImeImpl == null) {
			mTouchPalImeImpl = createTouchPalImeImpl(context);
		}
		sNeedCheckTouchPalImeImpl = false;
	}

	/**
	 * Picks a backend for the current device state, creating and initialising it lazily. Example:
	 * on API 24 with storage locked it returns the boot backend; once the flag is set and storage
	 * is unlocked, the next check creates the normal backend, and the boot backend stays cached.
	 */
	private ImeEventListener createTouchPalImeImpl(TouchPalIME context) {
		ImeEventListener impl = null;
		int sdkVer = Build.VERSION.SDK_INT;
		// Below N there is no direct-boot mode, so the normal backend is always chosen.
		if(sdkVer >= Build.VERSION_CODES.N) {
			if (UserManagerCompat.isUserUnlocked(context)) {
				// User storage is unlocked, so the normal impl can be used
				if(mTouchPalIMENormalImpl == null) {
					mTouchPalIMENormalImpl = new TouchPalIMEImpl(context);
					mTouchPalIMENormalImpl.init();
				}
				impl = mTouchPalIMENormalImpl;
				LogUtils.d(TAG, "TouchPalIME create ime impl class: TouchPalIMEImpl");
			} else {
				if(mTouchPalIMEBootImpl == null) {
					mTouchPalIMEBootImpl = new TouchPalIMEBootImpl(context);
					mTouchPalIMEBootImpl.init();
				}
				impl = mTouchPalIMEBootImpl;
				LogUtils.d(TAG, "TouchPalIME create ime impl class: TouchPalIMEBootImpl");
			}
		} else {
			if(mTouchPalIMENormalImpl == null) {
				mTouchPalIMENormalImpl = new TouchPalIMEImpl(context);
				mTouchPalIMENormalImpl.init();
			}
			impl = mTouchPalIMENormalImpl;
			LogUtils.d(TAG, "TouchPalIME create ime impl class: TouchPalIMEImpl");
		}
		return impl;
	}

	/**
	 * Lazy accessor used by every delegating callback, so a callback that arrives before onCreate
	 * still finds a backend.
	 */
	private ImeEventListener getTouchPalImeImpl(TouchPalIME context) {
		if(mTouchPalImeImpl == null) {
			mTouchPalImeImpl = createTouchPalImeImpl(context);
		}
		return mTouchPalImeImpl;
	}

	/**
	 * Listens for both boot-completed actions and user unlock, the events around which storage
	 * changes from locked to unlocked.
	 */
	private void registerBroadcastReceiver() {
	    mBootBroadcastReceiver = new BootBroadcastReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_BOOT_COMPLETED);
	    filter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
	    filter.addAction(Intent.ACTION_USER_UNLOCKED);
	    registerReceiver(mBootBroadcastReceiver, filter);
    }

    /**
     * The framework teardown runs first and any exception it throws is printed, so the backend
     * cleanup and receiver unregistration still run.
     */
    @Override
    public void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
        LogUtils.d(TAG, "TouchPalIME onDestroy");
        getTouchPalImeImpl(this).onDestroy();
        unregisterBroadcastReceiver();
    }

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	 * the exception is printed so that destruction still completes.
	 */
	private void unregisterBroadcastReceiver() {
	    if(mBootBroadcastReceiver != null) {
	    	try {
				unregisterReceiver(mBootBroadcastReceiver);
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
	    }
    }
	@Override
    public void onInitializeInterface() {
        super.onInitializeInterface();

        getTouchPalImeImpl(this).onInitializeInterface();
    }
    /**
     * The input view is shown only when both Utils.canShowInputView and the framework agree; any
     * exception gives false, which keeps the view hidden.
     */
    @Override
    public boolean onEvaluateInputViewShown() {
        boolean ret = false;
        try {
            if (Utils.canShowInputView(this) && super.onEvaluateInputViewShown()){
                ret = true;
            }
        } catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return ret;
    }
    public void setWindowHidden(boolean isWindowHidden) {
        this.isWindowHidden  = isWindowHidden;
    }

    /**
     * While the flag is false the candidates area reports GONE and so takes no space; only when it
     * is true does the framework's value apply.
     */
    @Override
    public int getCandidatesHiddenVisibility() {
        return isWindowHidden ? super.getCandidatesHiddenVisibility() : View.GONE;
    }

    /**
     * Failures while asking the framework to hide the window are dropped silently.
     */
    @Override
    public void requestHideSelf(int flags) {
        try {
            super.requestHideSelf(flags);
        } catch (Exception e) {
        }
    }

    /**
     * Key handling is left entirely to the backend; the framework's default handling runs only
     * through callOnKeyDown and callOnKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return getTouchPalImeImpl(this).onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return getTouchPalImeImpl(this).onKeyUp(keyCode, event);
    }

    /**
     * Calls the framework's onKeyDown directly, bypassing the delegation
     * to the impl done by {@link #onKeyDown(int, KeyEvent)}.
     * */
    public boolean callOnKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Calls the framework's onKeyUp directly, bypassing the delegation
     * to the impl done by {@link #onKeyUp(int, KeyEvent)}.
     * */
    public boolean callOnKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }

    @Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
    		LogUtils.d(TAG, "TouchPalIME onStartInput");

    		// Re-selection happens before delegation, so a new editor session gets the backend
    		// that fits the current lock state; the backend is told before the framework.
    		checkTouchPalIMEImpl(this);
    		getTouchPalImeImpl(this).onStartInput(attribute, restarting);
            super.onStartInput(attribute, restarting);
		}

    @Override
    public View onCreateInputView() {
        LogUtils.d(TAG, "TouchPalIME onCreateInputView");
        return getTouchPalImeImpl(this).getInputView();
    }

    @Override
    public View onCreateCandidatesView() {
    	LogUtils.d(TAG, "TouchPalIME onCreateCandidatesView");
        return getTouchPalImeImpl(this).getCandidateView();
    }

    /**
     * The framework's onStartInputView is not called here; its work runs only through
     * doOnStartInputView.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        LogUtils.d(TAG, "TouchPalIME onStartInputView");

        checkTouchPalIMEImpl(this);
        getTouchPalImeImpl(this).onStartInputView(info, restarting);
    }

    /**
     * Calls the framework's onStartInputView directly, bypassing the delegation
     * to the impl done by {@link #onStartInputView(EditorInfo, boolean)}.
     * */
    public void doOnStartInputView(EditorInfo info, boolean restarting) {

        super.onStartInputView(info, restarting);

    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        LogUtils.d(TAG, "TouchPalIME onFinishInputView");
        getTouchPalImeImpl(this).onFinishInputView(finishingInput);
        super.onFinishInputView(finishingInput);
    }

    /**
     * The framework's onWindowShown runs only through doOnWindowShown.
     */
    @Override
    public void onWindowShown() {
        LogUtils.d(TAG, "TouchPalIME onWindowShown");
        getTouchPalImeImpl(this).onWindowShown();
    }
    /**
     * Calls the framework's onWindowShown directly, bypassing the delegation
     * to the impl done by {@link #onWindowShown()}.
     * */
    public void doOnWindowShown() {
        super.onWindowShown();
    }
    @Override
    public void onWindowHidden() {
    	LogUtils.d(TAG, "TouchPalIME onWindowHidden");

        getTouchPalImeImpl(this).onWindowHidden();
        super.onWindowHidden();
    }

    @Override
    public void onFinishInput() {
    	LogUtils.d(TAG, "TouchPalIME onFinishInput");

    	getTouchPalImeImpl(this).onFinishInput();
        super.onFinishInput();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
            int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        getTouchPalImeImpl(this).onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        super.onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd, candidatesStart, candidatesEnd);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The listener is told first. Errors and SecurityExceptions from the framework are dropped
        // silently, and other runtime exceptions go to ThrowableExtension.printStackTrace.
        getTouchPalImeImpl(this).onConfigurationChanged(newConfig);
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Error | SecurityException e) {
			// Ignored
        } catch (java.lang.IllegalArgumentException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (RuntimeException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A View can have only one parent, so it is detached from its old container first; without
     * this, reusing a view that is already attached would make the framework's add fail.
     */
    @Override
    public void setInputView(View view) {
        if (view != null
            && view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        super.setInputView(view);
    }

    /**
     * Fullscreen is decided by the backend; doEvaluateFullscreenMode gives the framework's answer,
     * narrowed further.
     */
    @Override
    public boolean onEvaluateFullscreenMode() {
        return getTouchPalImeImpl(this).onEvaluateFullscreenMode();
    }
    /**
     * Calls the framework's onEvaluateFullscreenMode directly, bypassing the delegation
     * to the impl done by {@link #onEvaluateFullscreenMode()}.
     * */
    public boolean doEvaluateFullscreenMode(){
    	try {
    		if(!super.onEvaluateFullscreenMode()){
    			return false;
    		}else{
    			// No fullscreen mode if the editor forbids the extract UI.
    			EditorInfo info=getCurrentInputEditorInfo();
    			// A null EditorInfo allows fullscreen. Example: imeOptions with
    			// IME_FLAG_NO_EXTRACT_UI set masks to nonzero, so the result is false even though
    			// the framework said true.
    			return info == null || (info.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0;
			}
		} catch (Exception e) {

		}
    	return false;
    }
    @Override
    public View onCreateExtractTextView() {
       return getTouchPalImeImpl(this).getExtractView();
    }
    /**
     * Calls the framework's onCreateExtractTextView directly, bypassing the delegation
     * to the impl done by {@link #onCreateExtractTextView()}.
     * */
    public View doOnCreateExtractTextView(){
    	return super.onCreateExtractTextView();
    }
    /**
     * The framework updates the extract views first, so the backend sees the result.
     */
    @Override
    public void onUpdateExtractingViews(EditorInfo ei) {
        super.onUpdateExtractingViews(ei);
        getTouchPalImeImpl(this).onUpdateExtractingViews(ei);
    }

    @Override
    public void updateFullscreenMode() {
        // Exceptions are printed and Errors are swallowed, so the backend's onUpdateFullscreenMode
        // always runs afterwards.
        try {
            super.updateFullscreenMode();
        } catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (java.lang.Error e) {
        }
        getTouchPalImeImpl(this).onUpdateFullscreenMode();
    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        getTouchPalImeImpl(this).onComputeInsets(outInsets);
    }

    /**
     * Characters go to the backend's commit path; the framework's key-event sending runs only
     * through doSendKeyChar.
     */
    @Override
    public void sendKeyChar(char charCode) {
        getTouchPalImeImpl(this).onCommitChar(charCode);
    }

  /**
   * Calls the framework's sendKeyChar directly, bypassing the delegation
   * to the impl done by {@link #sendKeyChar(char)}.
   * */
  public void doSendKeyChar(char charCode) {
      super.sendKeyChar(charCode);

  }
  @Override
  public void onUpdateExtractedText(int token, ExtractedText text) {
      getTouchPalImeImpl(this).onUpdateExtractedText(token, text);
      try {
          super.onUpdateExtractedText(token, text);
      } catch (Exception e) {
		  com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
  }

  /**
   * Supplies the custom session interface below in place of the framework's default one.
   */
  @Override
  public AbstractInputMethodImpl onCreateInputMethodInterface(){
	  return new TouchPalIMEInterface();
  }

    public IBinder getToken(){
      return mToken ;
    }

    /**
     * Session interface that records the window token and tolerates some framework failures.
     */
    class TouchPalIMEInterface extends InputMethodImpl {
      /**
       * The framework attaches the token first, then a copy is kept for getToken.
       */
      @Override
      public void attachToken(IBinder token) {
          super.attachToken(token);
          mToken = token ;
      }
      @Override
      public void setSessionEnabled(InputMethodSession session, boolean enabled) {
          // A null session is ignored instead of being passed to the framework.
          if (session == null) {
              return;
          }
          super.setSessionEnabled(session, enabled);
      }

      @Override
      public void showSoftInput(int flags, ResultReceiver resultReceiver) {

          // Any exception while showing the soft input is swallowed after the request is logged.
          try {
              LogUtils.i(TAG, "TouchPalIME showSoftInput");
              super.showSoftInput(flags, resultReceiver);
          } catch (Exception e) {
          }
      }

      @Override
      public void hideSoftInput(int flags, ResultReceiver resultReceiver) {
          super.hideSoftInput(flags, resultReceiver);
          LogUtils.i(TAG, "TouchPalIME hideSoftInput");
      }
    }
    @Override
    public void setCandidatesViewShown(boolean shown){
        super.setCandidatesViewShown(shown);
    }
    /**
     * The backend learns of the new candidates view before the framework installs it.
     */
    @Override
    public void setCandidatesView(View view) {
        getTouchPalImeImpl(this).setCandidatesView(view);
        super.setCandidatesView(view);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        getTouchPalImeImpl(this).onLowMemory();
    }

    /**
     * The framework handles the private command first, then the backend gets the same action and
     * data.
     */
    @Override
    public void onAppPrivateCommand(String action, Bundle data) {
        super.onAppPrivateCommand(action, data);

        getTouchPalImeImpl(this).onPerformPrivateCommand(action, data);
    }
    /**
     * Exceptions raised while the framework shows the window are discarded, so the caller
     * continues.
     */
    @Override
    public void showWindow(boolean showInput) {
        try {
            super.showWindow(showInput);
        } catch (Exception e) {
        }
    }
}
