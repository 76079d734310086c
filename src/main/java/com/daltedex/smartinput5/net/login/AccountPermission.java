/*
 * Permissions are plain string constants, so callers compare them with equals.
 */
package com.daltedex.smartinput5.net.login;

/** What an account may use: a guest (signed out), a normal account, or a VIP one. */
public class AccountPermission {
    public static final String GUEST = "guest";
    public static final String NORMAL = "normal";
    public static final String VIP = "vip";
}
