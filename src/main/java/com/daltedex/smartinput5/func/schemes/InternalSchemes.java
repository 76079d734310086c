package com.daltedex.smartinput5.func.schemes;

/**
 * The functions that the app's internal links (ime://touchpal/internalapi?func=...) call; the
 * links open InternalSchemeActivity.
 */
public enum InternalSchemes {
    /** Shows the page of the link's url (Base64) under its webTitle. */
    openUrl
}
