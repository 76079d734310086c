package com.daltedex.smartinput5;

import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.smartinput5.ui.schema.SoftKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, as the README says:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dkeys="..."
 * The input method is started on an editor, the given keys are pressed on its soft keyboard, and
 * the editor's text and the window's views are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ImeHost host = new ImeHost().startInput();
        SoftKeyboardView keyboard = Engine.getInstance().getWidgetManager().getKeyboardView();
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
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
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
