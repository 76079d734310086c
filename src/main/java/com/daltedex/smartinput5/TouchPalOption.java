package com.daltedex.smartinput5;

import android.app.Activity;

/** The keyboard's settings screen. */
public class TouchPalOption extends Activity {
}
