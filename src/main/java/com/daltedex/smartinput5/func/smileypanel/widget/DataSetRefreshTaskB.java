package com.daltedex.smartinput5.func.smileypanel.widget;

/**
 * Refreshes the panel's adapter when run; the adapter is read at run time, not at construction.
 */
class DataSetRefreshTaskB implements Runnable {
  final BaseSmileyPanel panel;

  DataSetRefreshTaskB(BaseSmileyPanel base) {
    panel = base;
  }

  @Override
  public void run() {
    panel.adapter.notifyDataSetChanged();
  }
}
