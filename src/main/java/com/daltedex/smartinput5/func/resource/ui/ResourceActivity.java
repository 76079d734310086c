package com.daltedex.smartinput5.func.resource.ui;

import android.app.Activity;

/** The base of the app's screens. */
public class ResourceActivity extends Activity {
}
