/*
 * Tapping OK on the index-done message releases the manager's dialog context, reached through the
 * runnable's owner.
 */
package com.daltedex.smartinput5.func.component;

/** The OK of IndexDoneRunnable's message. */
class IndexDoneOkListener extends ContactNameManager.MessageReadListener {

    IndexDoneOkListener(IndexDoneRunnable runnable) {
        super(runnable.owner);
    }
}
