/*
 * A Runnable that BaseSmileyPanel posts to its grid, so the adapter notification happens later on
 * the grid's UI thread.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

/**
 * Refreshes the panel's adapter when run; the adapter is read at run time, not at construction.
 */
class DataSetRefreshTask implements Runnable {
  final BaseSmileyPanel panel;

  DataSetRefreshTask(BaseSmileyPanel outer) {
    panel = outer;
  }

  @Override
  public void run() {
    panel.adapter.notifyDataSetChanged();
  }
}
