/*
 * Hands a permission request's outcome to its ARemojiPanel; only a grant acts, while the end of
 * the request and a denial leave the panel untouched.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import com.daltedex.smartinput5.func.permission.PermissionHelper;

/** With the permissions granted, the AR page lays itself out. */
class ARemojiPermissionCallback implements PermissionHelper.PermissionCallback {
    private final ARemojiPanel panel;

    ARemojiPermissionCallback(ARemojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void permissionRequestFinish() {
    }

    @Override
    public void onPermissionGranted() {
        panel.showPanelContent();
    }

    @Override
    public void onPermissionDenied() {
    }
}
