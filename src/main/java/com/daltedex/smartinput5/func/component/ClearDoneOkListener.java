/*
 * Tapping OK on the clear-done message releases the manager's dialog context, reached through the
 * runnable's owner.
 */
package com.daltedex.smartinput5.func.component;

/** The OK of ClearDoneRunnable's message. */
class ClearDoneOkListener extends ContactNameManager.MessageReadListener {

    ClearDoneOkListener(ClearDoneRunnable runnable) {
        super(runnable.owner);
    }
}
