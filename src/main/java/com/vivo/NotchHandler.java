package com.vivo;

import android.content.Context;
import android.view.Window;

/**
 * base interface for Vivo notch phone
 */
public interface NotchHandler {

  /**
   * init variable, if is Vivo, get screen status
   */
  void init();

  Context getContext();

  /**
   * get cutout size
   */
  int[] getCutoutSize();

  /**
   * factory mode
   * @return true is the FactoryMode
   */
  boolean isFactoryModeEnabled();

  void refresh();

  void onConfigChanged();

  int[] getSafeArea();

  int getNotchSide();

  int getNotchHeight();

  boolean isNotchShown();

  boolean isNotchHidden();

  boolean isNotchSupported();

  /**
   * Hide the home indicator
   */
  void hideHomeIndicator(Window window);
}
