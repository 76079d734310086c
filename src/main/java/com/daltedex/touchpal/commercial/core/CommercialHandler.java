/*
 * Runs on the main looper and routes each message from CommercialManager by its what code. The
 * three dispatch codes fan msg.obj out to the matching static listener set, and every other code
 * goes back to the manager's dispatchMessage for its components.
 */
package com.daltedex.touchpal.commercial.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CommercialHandler extends Handler {
  private final CommercialManager owner;

  CommercialHandler(CommercialManager owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case CommercialManager.MSG_TEXT_DISPATCH:
        String text = (String) msg.obj;
        for (CommercialManager.TextListener listener : CommercialManager.textListeners) {
          listener.onText(text);
        }
        break;
      case CommercialManager.MSG_TOGGLE_DISPATCH:
        // obj must be a non-null Boolean, since onToggle and onVisibilityChanged take a primitive
        // boolean and unboxing null throws.
        Boolean enabled = (Boolean) msg.obj;
        for (CommercialManager.ToggleListener listener : CommercialManager.toggleListeners) {
          listener.onToggle(enabled);
        }
        break;
      case CommercialManager.MSG_VISIBILITY_DISPATCH:
        Boolean visible = (Boolean) msg.obj;
        for (CommercialManager.VisibilityListener listener : CommercialManager.visibilityListeners) {
          listener.onVisibilityChanged(visible);
        }
        break;
      case CommercialManager.MSG_SELECTION_CHANGED:
      default:
        owner.dispatchMessage(msg);
        break;
    }
  }
}
