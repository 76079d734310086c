/*
 * Static helpers for split-screen state. They read the focused stack bounds through reflection on
 * ActivityManagerNative, and the docked side through the window manager service. Widths and left
 * edges are kept in static fields, so a failed read returns the last good value, or 0 before any
 * success. isDockedStackValid turns the docked side into a boolean and also stores it in isDocked.
 */
package com.vivo;

import android.graphics.Rect;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DockedStackUtils {
  /**
   * Side codes compared with the window manager's getDockedStackSide result. STACK_NONE is also
   * what this class returns when that call fails.
   */
  public static final int STACK_NONE = -2;
  public static final int STACK_UNKNOWN = -1;
  public static final int STACK_LEFT = 1;
  public static final int STACK_RIGHT = 2;
  public static final int STACK_TOP = 3;
  public static final int STACK_BOTTOM = 4;

  /**
   * Shared across all callers and overwritten on every successful read.
   */
  private static int stackWidth;
  private static int stackLeft;
  private static boolean isDocked;

  /**
   * Width is right minus left of the focused stack rect. It is also cached in stackWidth, and the
   * cached value is returned while no rect is known.
   */
  public static int getStackWidth() {
    Rect r = getFocusedStackRect();
    float[] values = null;
    if (r != null) {
      values = new float[]{r.left, r.top, r.right, r.bottom};
    }
    if (values != null) {
      // For example, a rect with left 0 and right 1080 stores and returns 1080.
      stackWidth = (int) (values[2] - values[0]);
    }
    return stackWidth;
  }

  /**
   * Reads bounds through ReflectionUnit.getFocusedStackBounds, not getFocusedStackRect, and caches
   * the left edge, which is returned while no bounds are known.
   */
  public static int getStackLeft() {
    Rect r = ReflectionUnit.getFocusedStackBounds();
    float[] values = null;
    if (r != null) {
      values = new float[]{r.left, r.top, r.right, r.bottom};
    }
    if (values != null) {
      stackLeft = (int) values[0];
    }
    return stackLeft;
  }

  public static Rect getFocusedStackRect() {
    Rect r = null;
    try {
      Class ActivityManagerClass = Class.forName("android.app.ActivityManagerNative");
      Method getDefaultMethod = ActivityManagerClass.getDeclaredMethod("getDefault");
      Object activityManager = getDefaultMethod.invoke(ActivityManagerClass);

      // From API 28 on, the code asks getStackInfo for a stack using two fixed int arguments and
      // takes the last entry of its taskBounds array. An empty array or a null result throws, and
      // the catch then returns null.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Method getStackInfoMethod = activityManager.getClass().getDeclaredMethod("getStackInfo", int.class, int.class);
        Object stackInfo = getStackInfoMethod.invoke(activityManager, 5, 1);
        Class stackInfoClass = Class.forName("android.app.ActivityManager$StackInfo");
        Field taskBoundsField = stackInfoClass.getField("taskBounds");
        Rect[] rects = (Rect[]) taskBoundsField.get(stackInfo);
        r = rects[rects.length-1];
      } else {
        // Before API 28, the code reads the focused stack id and then the bounds field of that
        // stack's info.
        Method getFocuseedStackID = activityManager.getClass().getDeclaredMethod("getFocusedStackId");
        int focusedId = (Integer) getFocuseedStackID.invoke(activityManager);
        Method getStackInfoMth = activityManager.getClass().getDeclaredMethod("getStackInfo",
                int.class);
        Object stackInfo = getStackInfoMth.invoke(activityManager, focusedId);
        Field boundsFd = Class.forName("android.app.ActivityManager$StackInfo").getField("bounds");
        r = (Rect) boundsFd.get(stackInfo);
      }
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return r;
  }

  public static boolean isDockedStackValid() {
    final int stackSide = getDockedStackSide();
    // Only STACK_NONE and STACK_UNKNOWN count as not docked. Any other value, including codes not
    // listed above, counts as docked.
    switch (stackSide) {
      case STACK_NONE:
        isDocked = false;
        return false;
      case STACK_UNKNOWN:
        isDocked = false;
        return false;
      default:
        isDocked = true;
        return true;
    }
  }

  public static int getDockedStackSide() {
    // Starts at STACK_NONE, so a failed reflective call reads as not docked.
    int stackSide = STACK_NONE;
    try {
      Class WindowMgrGlobal = Class.forName("android.view.WindowManagerGlobal");
      Method mth = WindowMgrGlobal.getDeclaredMethod("getWindowManagerService");
      Object windowMgr = mth.invoke(WindowMgrGlobal);
      mth = windowMgr.getClass().getDeclaredMethod("getDockedStackSide");
      stackSide = (Integer) mth.invoke(windowMgr);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return stackSide;
  }
}
