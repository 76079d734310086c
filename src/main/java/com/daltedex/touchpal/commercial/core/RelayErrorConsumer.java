package com.daltedex.touchpal.commercial.core;

import io.reactivex.functions.Consumer;

/**
 * Error end of a relay subscription. Errors are dropped: the relays themselves never fail, so an
 * error here can only come from a listener, and the keyboard must not crash for it.
 */
class RelayErrorConsumer implements Consumer<Throwable> {
  private final CommercialManager owner;

  RelayErrorConsumer(CommercialManager owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Throwable throwable) {
    onError(throwable);
  }

  protected void onError(Throwable throwable) {
  }
}
