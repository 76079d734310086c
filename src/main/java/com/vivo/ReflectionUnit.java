/*
 * Reflection helpers for hidden Android APIs: internal resource ids, static fields, system
 * properties, PreferenceManager internals, stack bounds, insets listeners, a model check and
 * rounded-corner radii. Most helpers catch every failure, log or print it, and return a fallback
 * such as 0, null, the caller's default, STACK_NONE or -1 radii. getAccessibleMethod, invokeStatic
 * and forName instead pass their exceptions on to the caller.
 */
package com.vivo;

import android.content.Context;
import android.graphics.Rect;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUnit {

  static final int NO_ROTATION = -1;
  static final int ROTATION_ZERO = 0;
  static final int ROTATION_ONE = 1;
  private static final String TAG = "ReflectionUnit";

  /**
   * Each get*ResId wrapper passes one nested class of com.android.internal.R to getResId, so a
   * missing name yields 0.
   */
  public static int getDrawableResId(String resName) {
    return getResId("com.android.internal.R$drawable", resName);
  }

  public static int getDimenResId(String resName) {
    return getResId("com.android.internal.R$dimen", resName);
  }

  public static int getStyleableResId(String resName) {
    return getResId("com.android.internal.R$styleable", resName);
  }

  /**
   * Returns the whole int[] field rather than one id, or null on any failure.
   */
  public static int[] getStyleableArray(String resName) {
    int[] result = null;
    try {
      Class cls = Class.forName("com.android.internal.R$styleable");
      // An instance is created before the field is read. If that or the field read throws, the
      // catch returns null.
      Object object = cls.newInstance();
      Field field = cls.getField(resName);
      result = (int[]) field.get(object);
    } catch (Exception e) {
      Log.w("ll", "getInternalStyleableResId", e);
    }
    return result;
  }

  public static int getAttrResId(String resName) {
    return getResId("com.android.internal.R$attr", resName);
  }

  public static int getStyleResId(String resName) {
    return getResId("com.android.internal.R$style", resName);
  }

  public static int getIdResId(String resName) {
    return getResId("com.android.internal.R$id", resName);
  }

  public static int getLayoutResId(String resName) {
    return getResId("com.android.internal.R$layout", resName);
  }


  /**
   * Looks up a public field by name and reads it as an int. Any failure is logged with the class
   * and name, and 0 is returned.
   */
  public static int getResId(String clsName, String resName) {
    int resId = 0;
    try {
      Class cls = Class.forName(clsName);
      Object obj = cls.newInstance();
      Field field = cls.getField(resName);
      resId = field.getInt(obj);
    } catch (Exception e) {
      Log.w(TAG, "getField Error : className = " + clsName + "; resName = " + resName, e);
    }
    return resId;
  }

  public static Object getStaticField(String clsName, String fieldName) {
    Object obj = null;
    try {
      Class cls = Class.forName(clsName);
      Field field = cls.getField(fieldName);
      // A null receiver means only static fields can be read. Reading an instance field throws,
      // and the method then returns null.
      obj = field.get(null);
    } catch (Exception e) {
      Log.w(TAG, "getField Error : className = " + clsName + "; resName = " + fieldName, e);
    }
    return obj;
  }

  /**
   * Looks only at methods declared on cls, not inherited ones, and makes the method accessible.
   * Lookup errors go to the caller.
   */
  public static Method getAccessibleMethod(Class<?> cls, String methodName, Class<?>... args)
      throws Exception {
    Method method = cls.getDeclaredMethod(methodName, args);
    method.setAccessible(true);
    return method;
  }

  /**
   * The empty-string default lets callers test the result with TextUtils.isEmpty.
   */
  public static String getSystemProperty(String property){
   return getSystemPropertyWithDefault(property, "");
  }

  public static String getSystemPropertyWithDefault(String property , String defult){
    String prop = defult;
    try {
      Class cls = Class.forName("android.os.SystemProperties");
      Method method = getAccessibleMethod(cls, "get", String.class, String.class);
      // SystemProperties.get already applies the default for an unset key. If the reflection
      // itself fails, the caller's default is returned unchanged.
      prop = (String) method.invoke(null, property, defult);
    } catch (Exception e) {
      Log.w(TAG, "getSystemProperties exception, e = " + e);
    }

    return prop;
  }

  public static int getIntSystemProperty(String property , int defult){
    int prop = defult;
    try {
      Class cls = Class.forName("android.os.SystemProperties");
      Method method = getAccessibleMethod(cls, "getInt", String.class, int.class);
      // The boxed Integer result is unboxed here; the boolean variant below works the same way.
      prop = (Integer) method.invoke(null, property, defult);
    } catch (Exception e) {
      Log.w(TAG, "getIntSystemProperties exception, e = " + e);
    }
    return prop;
  }

  public static boolean getBooleanSystemProperty(String property , boolean defult){
    boolean prop = defult;
    try {
      Class cls = Class.forName("android.os.SystemProperties");
      Method method = getAccessibleMethod(cls, "getBoolean", String.class, boolean.class);
      prop = (Boolean) method.invoke(null, property, defult);
    } catch (Exception e) {
      Log.w(TAG, "getBooleanSystemProperties exception, e = " + e);
    }
    return prop;
  }

  public static PreferenceScreen getPreferenceScreen(PreferenceManager prefManager) {
    PreferenceScreen screen = null;
    Class cls;
    try {
      cls = Class.forName("android.preference.PreferenceManager");
      // Reads the private mPreferenceScreen field of the given manager. The result is null on any
      // failure.
      Field field = cls.getDeclaredField("mPreferenceScreen");
      field.setAccessible(true);

      screen = (PreferenceScreen)field.get(prefManager);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return screen;
  }

  public static void performPreferenceClick(Preference preference, PreferenceScreen screen) {
    Class cls;
    try {
      cls = Class.forName("android.preference.Preference");
      // Calls the hidden performClick(PreferenceScreen) on the preference. Failures are only
      // printed.
      Method method = cls.getDeclaredMethod("performClick", new Class[]{PreferenceScreen.class});
      method.setAccessible(true);
      method.invoke(preference, new Object[]{screen});
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Always takes the focused-stack-id path, whatever the SDK level, unlike
   * DockedStackUtils.getFocusedStackRect. The result is null on any failure.
   */
  public static Rect getFocusedStackBounds() {
    Rect focusedStackBounds = null;
    try {
      Class ActivityManager = Class.forName("android.app.ActivityManagerNative");
      Method getDefaultMth = ActivityManager.getDeclaredMethod("getDefault");
      Object activityManager = getDefaultMth.invoke(ActivityManager);

      Method getFocuseedStackID = activityManager.getClass().getDeclaredMethod("getFocusedStackId");
      int focusedId = (Integer) getFocuseedStackID.invoke(activityManager);

      Method getStackInfoMth = activityManager.getClass().getDeclaredMethod("getStackInfo",
          int.class);
      Object stackInfo = getStackInfoMth.invoke(activityManager, focusedId);
      Field boundsFd = Class.forName("android.app.ActivityManager$StackInfo").getField("bounds");
      focusedStackBounds = (Rect) boundsFd.get(stackInfo);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return focusedStackBounds;
  }

  /**
   * Returns DockedStackUtils.STACK_NONE on failure.
   */
  public static int getDockedStackSide() {
    int stackSide = DockedStackUtils.STACK_NONE;
    try {
      Class WindowMgrGlobal = Class.forName("android.view.WindowManagerGlobal");
      Method mth = WindowMgrGlobal.getDeclaredMethod("getWindowManagerService");
      Object windowMgr = mth.invoke(WindowMgrGlobal);
      mth = windowMgr.getClass().getDeclaredMethod("getDockedStackSide");
      stackSide = (Integer) mth.invoke(windowMgr);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      // Unlike the DockedStackUtils copy, this one also logs a warning with the exception.
      Log.w(TAG, "Failed to get dock side: " + e);
    }
    return stackSide;
  }

  public static void removeInsetsListener(ViewTreeObserver v) {
    if (v == null) {
      return;
    }
    try {
      Class ViewTreeObserverCls = Class.forName("android.view.ViewTreeObserver");
      // Reads the listener container and gets its backing list through the hidden getArray method.
      Field field = v.getClass().getDeclaredField("mOnComputeInternalInsetsListeners");
      field.setAccessible(true);
      Object CopyOnWriteArray = field.get(v);
      Method method = CopyOnWriteArray.getClass().getDeclaredMethod("getArray");
      method.setAccessible(true);
      ArrayList list = (ArrayList) method.invoke(CopyOnWriteArray);
      Class InsetsListener = Class.forName("android.view.ViewTreeObserver$OnComputeInternalInsetsListener");
      // With a null or empty list nothing is removed. Otherwise only the first listener is
      // removed, whoever registered it.
      if (list != null && list.size() > 0) {
        method = ViewTreeObserverCls.getDeclaredMethod("removeOnComputeInternalInsetsListener", InsetsListener);
        method.invoke(v, list.get(0));
      }
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  public static boolean isBbkModelSupported() {
    String model = ReflectionUnit.getSystemProperty("ro.product.model.bbk");
    Log.i(TAG, "productName:" + model);
    // An unset model property reads as the empty default, so the result is false.
    if (TextUtils.isEmpty(model)) return false;
    for (String key : getUnsupportedModels().keySet()) {
      // Matching is by substring, so a model string that merely contains a listed key is rejected.
      if (model.contains(key)) {
        return false;
      }
    }
    return true;
  }

  private static Map<String, Integer> getUnsupportedModels() {
    // Only the keys matter. A key that is put twice still leaves one entry.
    Map<String, Integer> models = new HashMap<>();
    models.put("PD1708BF", 0);
    models.put("PD1708F", 0);
    models.put("PD1718F", 0);
    models.put("PD1708CF", 0);
    models.put("PD1628CF", 0);

    models.put("PD1718F", 0);
    models.put("PD1621BF", 0);
    models.put("PD1708F", 0);
    models.put("PD1628F", 0);
    return models;
  }

  /**
   * Reflective call of a declared static method with a null receiver. Every exception goes to the
   * caller.
   */
  static Object invokeStatic(Class<?> cls, String methodName, Class<?>[] parameterTypes,
                                    Object... args) throws NoSuchMethodException, SecurityException,
          IllegalAccessException,
          InvocationTargetException, IllegalArgumentException {
    Method method = cls.getDeclaredMethod(methodName, parameterTypes);
    method.setAccessible(true);
    return method.invoke(null, args);
  }


  static Class<?> forName(String cls) throws ClassNotFoundException {
    return Class.forName(cls);
  }

  static int[] getRoundRadius(Context context) {
    // Default {0, 0} is kept only if both calls succeed; any failure replaces both values.
    int[] result = new int[] {0, 0};
    try {
      Class cls = forName("android.util.FtDeviceInfo");
      // The Object result is unboxed to int. A null or non-Integer result throws, and both entries
      // become -1.
      result[0] = (int) invokeStatic(cls,
          "getUpRoundRaidus",  new Class[]{Context.class},context);
      result[1] = (int) invokeStatic(cls,
          "getDnRoundRaidus", new Class[]{Context.class},context);
    } catch (Throwable t) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
      result[0] = -1;
      result[1] = -1;
    }
    return result;
  }
}
