package com.daltedex.smartinput5.func.mainentrance;

import com.daltedex.smartinput5.func.resource.ui.ResourceActivity;

/** The app's main entrance screen, in its plainest form: the setup guide opens it. */
public class MainEntranceActivity extends ResourceActivity {
}
