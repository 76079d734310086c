/*
 * Builds a new keyboard service and a focused editor in one Robolectric activity, then drives them
 * the way the system and the window manager would. The constructor first clears static singletons,
 * then starts StandInServer, creates the service and gives its window a token. startInput then
 * binds the editor's input connection, asks for the soft input, runs the main looper and lays out
 * the window. Tests read results back through text, inputView and logged, and tap keys with press;
 * idle, layout and settle advance the queued work and frames that showing the window posts. Call
 * startInput before reading inputView or pressing keys.
 */
package com.daltedex.smartinput5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.ContentInfo;
import android.view.MotionEvent;
import android.view.OnReceiveContentListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.daltedex.boomtext.BoomTextManager;
import com.daltedex.smartinput5.engine.HighFreqSettings;
import com.daltedex.smartinput5.engine.WindowLayoutConfig;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.smileypanel.widget.SmileyBackgroundHelper;
import com.daltedex.smartinput5.ui.control.DockStateManager;
import com.daltedex.smartinput5.ui.schema.SoftKey;
import com.daltedex.standin.StandInServer;
import com.daltedex.touchpal.commercial.suggestion.config.KssConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.io.IOException;

/** Does the host's part for the input method under Robolectric: an editor, and input started on it. */
public final class ImeHost {
    /**
     * Kept so a test's tear-down can destroy the service; ims is the same service object, read
     * once from it.
     */
    public final ServiceController<TouchPalIME> controller;
    public final TouchPalIME ims;
    public final EditText editor;

    public ImeHost() {
        // A test starts the keyboard as a new process would, without what an earlier one kept in
        // static fields: the app's environment, the zoom providers of the window layouts, the dock
        // state, the split flag, the smiley pad's background loader, the boom-text panel, the file
        // provider's folders, the commercial config.
        AppEnvironment.release();
        // Every constant is cleared, since enum constants live as long as the JVM and would carry
        // one test's provider into the next.
        for (WindowLayoutConfig config : WindowLayoutConfig.values()) {
            config.mKeyboardZoomProvider = null;
        }
        ReflectionHelpers.setStaticField(DockStateManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(HighFreqSettings.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SmileyBackgroundHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(BoomTextManager.class, "sInstance", null);
        // An empty map rather than null, since the provider looks its paths up in this cache;
        // emptying it drops folders an earlier test registered.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The keyboard's start makes an HTTPS call (the update check), which fixes the JVM's trust
        // for the later tests: the stand-in server's certificate is trusted before it.
        try {
            // Port 0 asks for any free port.
            StandInServer.start(0);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked so the constructor needs no throws
            // clause, and the test stops before the keyboard starts.
            throw new IllegalStateException(e);
        }
        // create() runs only onCreate; no input is started until startInput is called.
        controller = Robolectric.buildService(TouchPalIME.class).create();
        ims = controller.get();
        // Cleared after create, which may have filled it, so every test begins without the
        // commercial config.
        ReflectionHelpers.setField(KssConfigManager.getInstance(), "config", null);
        // The system gives the IME window its token before it is shown (attachToken, whose
        // window-context part Robolectric can't run), so the window is attached when shown.
        ReflectionHelpers.callInstanceMethod(ims.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        // setup() takes the activity through create, start and resume, so its window can give the
        // editor focus.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        activity.setContentView(editor);
        // Focus is taken before any input connection is made, as a user's tap on the field would.
        editor.requestFocus();
    }

    /** Starts input on the editor and asks for the keyboard, as the system does. */
    public ImeHost startInput() {
        // The editor fills info with its input type, IME options and content types while it builds
        // the connection; the package name is added afterwards, as the system would add it.
        EditorInfo info = new EditorInfo();
        InputConnection ic = editor.onCreateInputConnection(info);
        info.packageName = editor.getContext().getPackageName();
        // doStartInput is not public, so it is called by reflection; false means a new start, not
        // a restart.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ims, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // The entry point the system uses to show the keyboard: no flags, no result receiver, a
        // new show token and no tracker token.
        ReflectionHelpers.callInstanceMethod(ims.onCreateInputMethodInterface(), "showSoftInputWithToken",
                ClassParameter.from(int.class, 0),
                ClassParameter.from(ResultReceiver.class, null),
                ClassParameter.from(IBinder.class, new Binder()),
                ClassParameter.from(ImeTracker.Token.class, null));
        // Showing posts work to the main looper; it runs before layout so the input view exists to
        // be measured.
        idle();
        layout();
        return this;
    }

    /** Lays the IME window out at the screen's size, as the window manager would. */
    public void layout() {
        // ims.getWindow() is the soft input dialog; its own getWindow() gives the platform window
        // whose decor view holds the input area.
        View decor = ims.getWindow().getWindow().getDecorView();
        DisplayMetrics dm = ims.getResources().getDisplayMetrics();
        // Both specs are EXACTLY, so the decor takes the whole display whatever size its children
        // ask for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** The view the IME window shows in its input area, or null. */
    public View inputView() {
        // inputArea is the frame InputMethodService puts the input view into; while no input view
        // is set it has no children, and null is returned.
        ViewGroup area = (ViewGroup) ims.getWindow().findViewById(android.R.id.inputArea);
        return area.getChildCount() == 0 ? null : area.getChildAt(0);
    }

    public String text() {
        return editor.getText().toString();
    }

    /** Touches the key down and up, as a finger would. */
    public static void press(View view, SoftKey key) {
        // Both events share one time and one point, so the key sees a tap with no movement and no
        // long-press delay.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, key.getCenterX(), key.getCenterY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, key.getCenterX(), key.getCenterY(), 0));
    }

    /**
     * Runs every task due now on the paused main looper without moving its clock; delayed tasks
     * stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main thread has queued and lays the window out, twice, as the next frames would. */
    public void settle() {
        // Two rounds, because tasks run or layout done in the first round can post more tasks and
        // ask for another layout.
        idle();
        layout();
        idle();
        layout();
    }

    /** Whether a line of the log holds the text; the usage events are logged. */
    public static boolean logged(String text) {
        // Searches every log item the shadow log holds; a substring of the message is enough to
        // match.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** What the editor receives as content of the type: the first element once it has come. */
    public ContentInfo[] receiveContent(String mimeType) {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final reference; the element stays null until content arrives.
        final ContentInfo[] received = new ContentInfo[1];
        editor.setOnReceiveContentListener(new String[]{mimeType}, new OnReceiveContentListener() {
            @Override
            public ContentInfo onReceiveContent(View view, ContentInfo payload) {
                received[0] = payload;
                // Returning null tells the editor the whole payload was consumed, so no default
                // handling follows.
                return null;
            }
        });
        // The listener is set before startInput so that, when input starts, the editor lists the
        // MIME type among the content types in its EditorInfo.
        startInput();
        return received;
    }
}
