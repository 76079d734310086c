/*
 * The manager's handler for relay subscription errors. It keeps a reference to its manager and
 * returns from onError without doing anything.
 */
package com.daltedex.touchpal.commercial.core;

import com.daltedex.touchpal.commercial.suggestion.ui.webmixkss.ErrorConsumer;

/**
 * Error end of a relay subscription. Errors are dropped: the relays themselves never fail, so an
 * error here can only come from a listener, and the keyboard must not crash for it.
 */
class RelayErrorConsumer extends ErrorConsumer {
  private final CommercialManager owner;

  RelayErrorConsumer(CommercialManager owner) {
    this.owner = owner;
  }

  @Override
  public void onError(Throwable throwable) {
  }
}
