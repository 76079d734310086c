/*
 * Receives the result of the background version check and passes it to
 * PaopaoUpdateChecker.handleUpdateResponse only when the status is 200 and a latest version is
 * present; errors are ignored.
 */
package com.daltedex.smartinput5.net;

import android.text.TextUtils;

import com.daltedex.smartinput5.net.cmd.HttpCmdBase;
import com.daltedex.smartinput5.net.cmd.VersionCheckCmd;

class PaopaoUpdateCallback implements HttpRequestSender.Callback {
    final PaopaoUpdateChecker checker;

    PaopaoUpdateCallback(PaopaoUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResponse(HttpCmdBase cmd) {
        VersionCheckCmd response = (VersionCheckCmd) cmd;
        if (response.statusCode == 200 && !TextUtils.isEmpty(response.latestVersion)) {
            checker.handleUpdateResponse(response);
        }
    }

    @Override
    public void onError(HttpCmdBase cmd) {
    }
}
