/*
 * Chooses the keyboard mode and adjusts margins and skin to match. The constructor reads two
 * Settings.System flags into fields and registers content observers on them. init turns those
 * flags, the freeform setting, orientation and the docked side into mMode. isSpecialMode,
 * isMultiWindowMode and isFloatingMode all read mMode. updateMargins derives left and right
 * margins from the focused stack rect and saves them for a landscape Config through applyMargins.
 */
package com.vivo;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

import com.daltedex.smartinput5.engine.Config;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.ScreenInfo;
import com.daltedex.smartinput5.ui.DisplayUtils;
import com.daltedex.smartinput5.ui.control.GameKeyboardProvider;
import com.emoji.keyboard.touchpal.vivo.R;

public class VivoGameKeyboardProvider extends GameKeyboardProvider {
  
  private static final String TAG = "VivoGameKeyboardProvider";
  private static final String SKIN_PACKAGE_NAME = "com.daltedex.smartinputv5.skin.keyboard_vivo";
  /**
   * Only this exact stored value counts as on; any other number reads as off.
   */
  private static final int VALUE_ON = 1;
  
  private static final String DND_SETTING_KEY = "game_do_not_disturb";
  private static final String GAME_MODE_SETTING_KEY = "is_game_mode";
  
  /**
   * The numeric value, not the enum itself, is what mMode stores.
   */
  enum KeyboardMode {
    NORMAL(0), GAME(1), PIC_IN_PIC(2), MULTI_WINDOW(3);
    
    private int value;
    
    KeyboardMode(int state) {
      this.value = state;
    }
    
    public int getValue() {
      return value;
    }
  }
  
  private boolean mDoNotDisturb;
  private boolean mGameMode;
  private int mMode;
  /**
   * Held only around the margin computation and save in updateMargins.
   */
  Object lock = new Object();
  private Context mContext;
  /**
   * All margins saved by updateMargins target this landscape config, whatever the current
   * orientation.
   */
  private Config mConfig = new Config(Configuration.ORIENTATION_LANDSCAPE);
  
  public VivoGameKeyboardProvider() {
    loadSettings();
  }
  
  private void loadSettings() {
    // mContext must be set before the reads and the observer registration below. The first read
    // happens before observers exist, so the initial values do not depend on a change callback.
    mContext = AppEnvironment.getContext();
    readDoNotDisturb();
    readGameMode();
    registerObservers();
  }
  
  final void readDoNotDisturb() {
    try {
      int value = Settings.System.getInt(mContext.getContentResolver(), DND_SETTING_KEY);
      mDoNotDisturb = value == VALUE_ON;
    } catch (Settings.SettingNotFoundException e) {
      // Setting absent: keep the previous value.
    }
  }
  
  final void readGameMode() {
    try {
      int value = Settings.System.getInt(mContext.getContentResolver(), GAME_MODE_SETTING_KEY);
      mGameMode = value == VALUE_ON;
    } catch (Settings.SettingNotFoundException e) {
      // Setting absent: keep the previous value.
    }
  }
  
  private void registerObservers() {
    mContext.getContentResolver().registerContentObserver(
      Settings.System.getUriFor(DND_SETTING_KEY), false, new DoNotDisturbObserver(this, null));
    mContext.getContentResolver().registerContentObserver(
      Settings.System.getUriFor(GAME_MODE_SETTING_KEY), false, new GameModeObserver(this, null));
  }
  
  private void checkGameMode() {
    // Game mode needs both flags on. Otherwise mMode keeps the value init set.
    if (mDoNotDisturb && mGameMode) {
      mMode = KeyboardMode.GAME.getValue();
    }
  }
  
  private void checkPicInPic() {
    // A missing freeform setting reads as 0 and leaves the mode unchanged.
    if (Settings.System.getInt(mContext.getContentResolver(), "smartmultiwindow_freeform", 0) == 1) {
      if (!isPortrait(mContext)) {
        mMode = KeyboardMode.PIC_IN_PIC.getValue();
      }
    }
  }
  
  private boolean isPortrait(Context context) {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }
  
  private void checkMultiWindow() {
    // Bails out before the engine exists. The orientation check uses the engine's config, not the
    // Android context.
    if (!Engine.isInitialized()) {
      return;
    }
    if (com.daltedex.smartinput5.engine.Settings.getInstance().getConfig().getOrientation()
        != Configuration.ORIENTATION_LANDSCAPE) {
      return;
    }
    if (isDockedLeft()) {
      mMode = KeyboardMode.MULTI_WINDOW.getValue();
    }
  }
  
  private boolean isDockedLeft() {
    // Goes through a reflective call each time. A failure yields STACK_NONE, which reads as not
    // docked.
    return DockedStackUtils.getDockedStackSide() == DockedStackUtils.STACK_LEFT;
  }
  
  /**
   * Priority is: portrait always gives NORMAL; in landscape GAME wins over PIC_IN_PIC, which wins
   * over MULTI_WINDOW; anything else stays NORMAL.
   */
  @Override
  public void init() {
    if (isPortrait(mContext)) {
      mMode = KeyboardMode.NORMAL.getValue();
      return;
    }
    // Resets the mode on every call, so a state that no longer holds falls back to NORMAL.
    mMode = KeyboardMode.NORMAL.getValue();
    checkGameMode();
    if (mMode != KeyboardMode.NORMAL.getValue()) return;
    checkPicInPic();
    if (mMode != KeyboardMode.NORMAL.getValue()) return;
    checkMultiWindow();
  }
  
  private int getNavigationBarHeight() {
    Context ims = Engine.getInstance().getIms().getBaseContext();
    Resources res = ims.getResources();
    return res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height","dimen", "android"));
  }
  
  private void applyMargins(Context ims, int left, int right, int bottom, Config config) {
    // Left and right are adjusted only when both are non-negative. Bottom is saved in every case.
    if (left >= 0 && right >= 0) {
      int screenWidth = DisplayUtils.getScreenWidth(ims);
      // guard is the minimum free width between the margins. For example, a 1080 px landscape
      // screen uses ratio 0.65, which gives a guard of 378. With left 0 and right 800, space is
      // 280, shortfall is 98, and right becomes 702.
      int guard = (int)(screenWidth * (1.0 - getScaleRatio(ims, config)));
      // Remove left or right space
      int space = screenWidth - left - right;
      if (space < guard) {
        int shortfall = guard - space;
        if (left == 0) {
          right -= shortfall;
        } else if (right == 0) {
          left -= shortfall;
        } else {
          // When both sides are non-zero, the shortfall comes from left if left covers it, else
          // from right. If neither covers it, both stay unchanged.
          if (left >= shortfall) {
            left -= shortfall;
          } else if (right >= shortfall) {
            right -= shortfall;
          }
        }
      }
      boolean needToUpdate = false;
      // A side that went negative after shrinking is not saved.
      if (left >= 0) {
        needToUpdate = true;
        saveIntSetting("left", left, config);
      }
      if (right >= 0) {
        needToUpdate = true;
        saveIntSetting("right", right, config);
      }
      if (needToUpdate) {
        refreshWidgets();
      }
    }
    saveIntSetting("bottom", bottom, config);
  }
  
  private void refreshWidgets() {
    if (Engine.isInitialized()) {
      Engine.getInstance().getWidgetManager().getKeyboardPositionManager().refreshLayoutPanel();
    }
  }
  
  private double getScaleRatio(Context ims, Config config) {
    // Landscape always gives 0.65, whatever the screen size. Portrait gives 0.35 below 7 inches
    // and 0.5 otherwise.
    double ratio_match_parent = 0.65;
    if (config.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
      if (ScreenInfo.getScreenInches(ims) < 7) {
        ratio_match_parent = 0.35;
      } else {
        ratio_match_parent = 0.5;
      }
    } else {
      double screenInches = ScreenInfo.getScreenInches(ims);
      if (screenInches < 7) {
        ratio_match_parent = 0.65;
      } else if (screenInches == 7) {
        ratio_match_parent = 0.65;
      } else if (screenInches > 7) {
        ratio_match_parent = 0.65;
      }
    }
    return ratio_match_parent;
  }
  
  private static void saveIntSetting(String key, int value, Config config) {
    // Nothing is saved if the settings store is not initialised yet. The numeric ids are passed
    // through as they stand.
    if (com.daltedex.smartinput5.engine.Settings.isInitialized()) {
      com.daltedex.smartinput5.engine.Settings.getInstance().setIntSetting(613,
              value, 61, key, config, false);
    }
  }
  /**
   * Rotation 3 (ROTATION_270) adds the navigation bar height. Rotation 1 and all other cases give
   * 0, as do devices without a navigation bar.
   */
  private int getLeftInset() {
    if (VivoCustomizeMgr.hasNavigationBar()) {
      int rotation = ((WindowManager) Engine.getInstance().getIms().getBaseContext()
          .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
      if (rotation == Surface.ROTATION_90) {
        return 0;
      } else if (rotation == Surface.ROTATION_270) {
        return 0 + getNavigationBarHeight();
      }
    }
    return 0;
  }
  
  @Override
  public boolean isSpecialMode() {
    return mMode != KeyboardMode.NORMAL.getValue();
  }

  private String getSkinPackage(String skinName) {
    // The argument is ignored, and the constant skin package is always returned.
    return SKIN_PACKAGE_NAME;
  }

  @Override
  public void applySpecialSkin(String curPackage) {
    String skinPackage = getSkinPackage(mContext.getPackageName());
    
    // Falls back to the app's own package when no skin info is found. It switches only when the
    // target differs from curPackage, and it marks setting 612 before the switch. restoreSkin
    // clears 612 again.
    if (AppEnvironment.getInstance().getSkinManager().getSkinInfo(skinPackage) == null) {
      skinPackage = mContext.getPackageName();
    }
    if (!curPackage.equals(skinPackage)) {
      com.daltedex.smartinput5.engine.Settings.getInstance().setBoolSetting(612, true);
      AppEnvironment.getInstance().getSkinManager().setSkin(skinPackage, false, false);
    }
  }

  @Override
  public boolean isFloatingMode() {
    return isMultiWindowMode();
  }

  @Override
  public void restoreSkin(String oldPackage) {
    AppEnvironment.getInstance().getSkinManager().setSkin(oldPackage, false , true);
    com.daltedex.smartinput5.engine.Settings.getInstance().setBoolSetting(612, false);
  }

  @Override
  public boolean isMultiWindowMode() {
    return mMode == KeyboardMode.MULTI_WINDOW.getValue();
  }

  @Override
  public void updateMargins() {
    Rect r = DockedStackUtils.getFocusedStackRect();
    // Acts only when a rect was read and the window manager reports the docked side as left.
    // Otherwise saved margins stay unchanged.
    if (r != null && isDockedLeft()) {
      int dockedSide = toDockSide(r.left);
      
      synchronized (lock) {
        int left = 0;
        int right = 0;
        int screenWidth = DisplayUtils.getScreenWidth(mContext);
        switch (dockedSide) {
        case DockedStackUtils.STACK_LEFT:
          // For example, a 2340 px screen with r.right 1160 gives right 1180, plus the navigation
          // bar height when rotated 270.
          right = screenWidth - r.right;
          int inset = getLeftInset();
          right += inset;
          break;
        case DockedStackUtils.STACK_RIGHT:
          // Remove navigation bar in land mode.
          left = r.left - getLeftInset();
          break;
        }
        // Bottom is always saved as 0 here.
        applyMargins(mContext, left, right, 0, mConfig);
      }
    }
  }
  /**
   * Maps a left edge of 0 to STACK_LEFT and any other value to STACK_RIGHT.
   */
  private int toDockSide(int left) {
    return left == 0 ? DockedStackUtils.STACK_LEFT : DockedStackUtils.STACK_RIGHT;
  }
  @Override
  public int[] getKeyboardMargins() {
    int kbWidth = mContext.getResources().getDimensionPixelSize(R.dimen.game_keyboard_width);
    int kbHeight = mContext.getResources().getDimensionPixelSize(R.dimen.game_keyboard_height);
    int screenWidth, screenHeight;
    screenWidth = DisplayUtils.getScreenWidth(mContext);
    screenHeight = DisplayUtils.getScreenHeight(mContext);
    // Uses the longer screen edge as the width, so the result is the same in either orientation.
    if (screenWidth < screenHeight) {
      screenWidth = screenHeight;
    }
    int sideMargin;
    if (kbWidth == 0) {
      sideMargin = 0;
    } else {
      // For example, a 2340 px long edge and a 1200 px keyboard give 570 on each side. A zero
      // keyboard width gives no margin.
      sideMargin = (screenWidth - kbWidth) / 2;
    }
    int bottomMargin = 0;
    int maxKeyboardHeight = kbHeight;
    // Order is {left, right, bottom, maximum keyboard height}.
    return new int[] { sideMargin, sideMargin, bottomMargin, maxKeyboardHeight };
  }
}
