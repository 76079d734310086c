/*
 * Runs as a JUnit test only to drive the app by hand, reading its inputs from system properties
 * and printing the results. Without a component it builds an ImeHost, types each character of the
 * keys property by finding and tapping its soft key, and prints the editor's text and the input
 * view's tree. With a component it launches the class according to its Android type, then reports
 * the next started activity and the posted notifications. Nothing is asserted, so the run fails
 * only on an exception.
 */
package com.daltedex.smartinput5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.smartinput5.ui.schema.SoftKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, as the README says:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dkeys="..."
 * The input method is started on an editor, the given keys are pressed on its soft keyboard, and
 * the editor's text and the window's views are printed.
 * With -Dcomponent=<class> it starts that activity, service, receiver or provider (-Duri=... to query)
 * the way Android would instead, and prints what it shows or returns.
 * With -Dstandin the app's servers are the stand-in server, started first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // StandIn starts before anything else, so the configuration already names the server when
        // the app first reads it.
        if (System.getProperty("standin") != null) {
            System.out.println("stand-in server: " + StandIn.start().getHost());
        }
        String component = System.getProperty("component", "");
        // The component path returns early and never starts the keyboard.
        if (!component.isEmpty()) {
            startComponent(Class.forName(component));
            return;
        }
        ImeHost host = new ImeHost().startInput();
        SoftKeyboardView keyboard = Engine.getInstance().getWidgetManager().getKeyboardView();
        // Characters are typed in order; one with no matching key is reported and skipped rather
        // than ending the run.
        for (char c : System.getProperty("keys", "").toCharArray()) {
            SoftKey key = findKey(keyboard, c);
            if (key == null) {
                System.out.println("no key for '" + c + "'");
            } else {
                ImeHost.press(keyboard, key);
            }
        }
        System.out.println("editor: " + host.text());
        System.out.println("shown:");
        print(host.inputView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static void startComponent(Class<?> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent that names only the class, used by every branch below.
        Intent intent = new Intent().setClassName(app, cls.getName());
        if (Activity.class.isAssignableFrom(cls)) {
            Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
            // An activity may start services in its start-up; they run here before the window is
            // printed.
            runStartedServices(app);
            System.out.println("shown:");
            print(activity.getWindow().getDecorView(), "  ");
        } else if (Service.class.isAssignableFrom(cls)) {
            // create, then startCommand with flags 0 and start id 1, the first start a service
            // receives.
            Robolectric.buildService((Class<Service>) cls, intent).create().startCommand(0, 1);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            // The action comes from the action property; without that property the action is null.
            app.sendBroadcast(intent.setAction(System.getProperty("action")));
        } else if (ContentProvider.class.isAssignableFrom(cls)) {
            Robolectric.setupContentProvider((Class<ContentProvider>) cls);
            Cursor cursor = app.getContentResolver().query(Uri.parse(System.getProperty("uri", "")), null, null, null, null);
            // A null cursor prints as null instead of failing.
            System.out.println("returned: " + (cursor == null ? "null" : DatabaseUtils.dumpCursorToString(cursor)));
        }
        // Runs what the component posted before its effects are read.
        ImeHost.idle();
        // Only the first started activity not yet read is shown.
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + (next == null ? "nothing" : next));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE));
        }
    }

    /** For a second, the services the app starts run, as Android runs them, and its threads' work lands. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices(Application app) throws Exception {
        // 100 rounds with a 10 ms sleep in each give about one second; in each round every service
        // started so far runs before the looper is idled.
        for (int i = 0; i < 100; i++) {
            // Drains the queue of started services, so one started by another in this loop also
            // runs in this round.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Class<Service> cls = (Class<Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            ImeHost.idle();
            Thread.sleep(10);
        }
    }

    /**
     * Matches a key by its text, with space the one character also matched by key type; the first
     * match in the keyboard's key order wins.
     */
    static SoftKey findKey(SoftKeyboardView view, char c) {
        String text = String.valueOf(c);
        for (SoftKey key : view.getKeyboard().getKeys()) {
            if (text.equals(key.getText()) || (c == ' ' && SoftKey.TYPE_SPACE.equals(key.getType()))) {
                return key;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view == null) {
            return;
        }
        // Names come from the view's resources; an id with no entry name is printed as # followed
        // by its number.
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " " + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        // Width and height are from the last layout, so both are 0 for a view never laid out.
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
