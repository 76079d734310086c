/*
 * Abstract base for notch and cutout handlers, with concrete behaviour left to subclasses.
 * createHandler picks a subclass by SDK level. init runs only when the app's package name contains
 * the checked substring. It then detects an irregular screen, reads the factory-mode system
 * property and, on API 17 and later, calls the subclass's onConfigChanged. The protected fields
 * hold screen geometry and cached sizes that subclasses fill and read. The static hasNavigationBar
 * reads the window manager service through reflection and also checks the gesture setting.
 */
package com.vivo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.daltedex.smartinput5.func.AppEnvironment;

import java.lang.reflect.Method;

/**
 * base class for Vivo notch phone
 */

public abstract class AbsVivoNotchHandler implements NotchHandler{
  protected static final String TAG = "AbsVivoCustomizeManagerNotchHandler";

  protected static final int MODE_DEFAULT = 0;
  protected static final int MODE_ONE = 1;
  protected static final int MODE_TWO = 2;
  protected static final int MODE_THREE = 3;
  protected int screenLongSide;
  protected int navigationBarHeight;
  protected int cutoutDepth;
  /**
   * Feature id passed unchanged to FtFeature.isFeatureSupport in detectIrregularScreen.
   */
  private final int IRREGULAR_FEATURE_ID = 0x00000020;
  protected boolean isIrregular = false;
  protected boolean isVivo;
  /**
   * A value of -1 means not yet measured. The radii below are set only by detectIrregularScreen,
   * and only when isNotchSupported is false.
   */
  protected int cachedWidth = -1;
  protected int cachedHeight = -1;
  protected int upRoundRadius = -1;
  protected int downRoundRadius = -1;
  protected boolean isFactoryMode = false;
  protected static final String NAV_GESTURE_KEY = "navigation_gesture_on";
  public static final int UNKNOWN = -1;
  /**
   * create different vivo notch
   * < 28 using VivoNotchHandler.java
   */
  public static NotchHandler createHandler() {
    // API 28 and later use the display-cutout handler; older releases use VivoNotchHandler.
    int sdk = Build.VERSION.SDK_INT;
    if (sdk >= 28) {
      return new DisplayCutoutNotchHandler();
    } else {
      return new VivoNotchHandler();
    }
  }

  /**
   * Whether vivo has navigation bar and navigation gestures are off
   */
  public static boolean hasNavigationBar() {
    // Any reflection failure is only printed, so the method then returns false.
    boolean hasNavigationBar = false;
    try {
      Class windowManagerCls = Class.forName("android.view.IWindowManager");
      Class windowManagerGlobalCls = Class.forName("android.view.WindowManagerGlobal");
      Method getService = windowManagerGlobalCls.getMethod("getWindowManagerService");
      Object windowManagerService = getService.invoke(windowManagerGlobalCls);
      Method hasNavigationBarMethod = windowManagerCls.getMethod("hasNavigationBar");
      // Both parts must hold: the window manager reports a bar, and the secure gesture setting is
      // 0. A missing setting also reads as 0.
      if ((Boolean) hasNavigationBarMethod.invoke(windowManagerService)
          && Settings.Secure.getInt(AppEnvironment.getContext().getContentResolver(),
          NAV_GESTURE_KEY, 0) == 0) {
        hasNavigationBar = true;
      }
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return hasNavigationBar;
  }

  /**
   * check irregular screen
   */
  @Override
  public void init() {
    String pkName = AppEnvironment.getContext().getPackageName();
    // For other package names nothing is initialised, so isVivo, isIrregular and isFactoryMode
    // keep their defaults.
    if (pkName.contains("vivo")) {
      isVivo = true;
      detectIrregularScreen();
      checkFactoryMode();
      // This calls subclass code during init, so subclass fields used by onConfigChanged must
      // already be ready here.
      if (Build.VERSION.SDK_INT >= 17) {
        onConfigChanged();
      }
    }
  }
  private void checkFactoryMode() {
    String param = ReflectionUnit.getSystemProperty("persist.sys.factory.mode");
    // Only "yes" in any letter case turns factory mode on. getSystemProperty returns an empty
    // string when the read fails, which leaves the flag false.
    if (!TextUtils.isEmpty(param) && param.equalsIgnoreCase("yes")) {
      isFactoryMode = true;
    }
  }

     protected void detectIrregularScreen() {
    try {
      Class ftFeatureCls = Class.forName("android.util.FtFeature");
      Method isFeatureSupport = ftFeatureCls.getMethod("isFeatureSupport",
          new Class[]{int.class});
      // If the class or method is missing, the exception is printed and isIrregular keeps its
      // earlier value.
      isIrregular = (Boolean) isFeatureSupport.invoke(ftFeatureCls, IRREGULAR_FEATURE_ID);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    Log.d("VivoCustomizeMgr IrregularScreenDemo", "isIrregularPhone 1:" + isIrregular);

    // Fallback for devices without notch support: both corner radii must be at least 48. For
    // example, 60 and 50 set isIrregular, while 60 and 40 leave it unchanged. A failed read gives
    // -1 and -1, which never passes.
    if (!isNotchSupported()) {
      int[] roundRadius = getCutoutSize();
      upRoundRadius = roundRadius[0];
      downRoundRadius = roundRadius[1];
      if (upRoundRadius >= 48 && downRoundRadius >= 48) {
        isIrregular = true;
      }
    }

    Log.d("VivoCustomizeMgr IrregularScreenDemo", "isIrregularPhone 2:" + isIrregular);
  }

  @Override
  public Context getContext() {
    return AppEnvironment.getContext();
  }

  @Override
  public int[] getCutoutSize() {
    // Returns {up radius, down radius}, or {-1, -1} when the reflective read fails.
    return ReflectionUnit.getRoundRadius(getContext());
  }
  @Override
  public boolean isFactoryModeEnabled() {
	    return isFactoryMode;
	}

  @Override
  public void hideHomeIndicator(Window window) {
	  // Does nothing unless the subclass reports notch support.
	  if (!isNotchSupported()) { return;}
    try {
      Method setHomeIndicatorS =
          Window.class.getDeclaredMethod("setHomeIndicatorState", int.class);
      setHomeIndicatorS.setAccessible(true);
      // Calls the hidden Window method with state 0. Any Throwable, including a missing method, is
      // only logged.
      setHomeIndicatorS.invoke(window, 0);
    } catch (Throwable e) {
      Log.d(TAG, "setHomeIndicatorState :" + e.toString());
    }
  }
}
