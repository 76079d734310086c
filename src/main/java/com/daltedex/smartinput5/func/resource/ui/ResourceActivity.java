/*
 * A base activity that adds getResString, which passes the activity itself as the context to
 * ResourceUtils so subclasses read strings with one call.
 */
package com.daltedex.smartinput5.func.resource.ui;

import android.app.Activity;

import com.daltedex.smartinput5.func.resource.ResourceUtils;

/** The base of the app's screens: it reads their strings through ResourceUtils. */
public class ResourceActivity extends Activity {

    public String getResString(int id, Object... formatArgs) {
        return ResourceUtils.getString(this, id, formatArgs);
    }
}
