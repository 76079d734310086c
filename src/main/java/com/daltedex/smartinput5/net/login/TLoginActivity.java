package com.daltedex.smartinput5.net.login;

import com.daltedex.smartinput5.func.resource.ui.ResourceActivity;

/** The sign-in screen, in its plainest form: the setup guide opens it for a new user. */
public class TLoginActivity extends ResourceActivity {
}
