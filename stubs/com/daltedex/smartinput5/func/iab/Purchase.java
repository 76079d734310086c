package com.daltedex.smartinput5.func.iab;

/** Stand-in for a bought item of the app's in-app billing; none exists without the billing service. */
public class Purchase {
}
