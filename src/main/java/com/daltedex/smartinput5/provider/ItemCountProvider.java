/*
 * A one-method contract through which a class reports its item count to callers.
 */
package com.daltedex.smartinput5.provider;

/** Tells how many items a cursor's rows stand for. */
public interface ItemCountProvider {
    int getItemCount();
}
