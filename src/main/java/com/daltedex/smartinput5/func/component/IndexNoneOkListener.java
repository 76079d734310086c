/*
 * Tapping OK on the no-contacts message releases the manager's dialog context, reached through the
 * runnable's owner.
 */
package com.daltedex.smartinput5.func.component;

/** The OK of IndexNoneRunnable's message. */
class IndexNoneOkListener extends ContactNameManager.MessageReadListener {

    IndexNoneOkListener(IndexNoneRunnable runnable) {
        super(runnable.owner);
    }
}
