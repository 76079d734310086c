/*
 * Frame view that holds the smiley pad. It stacks a RelativeLayout content layer, a full-size
 * background ImageView and the inflated pad layout, and it owns the SmileyPadController and a
 * ZoombackPadController. updateLayout sizes the view from the KeyboardPositionManager's margins
 * and total height, then fills a SmileyItemSize that goes to the controller. resumeController
 * registers this view for position callbacks and turns off setting 39; detach unregisters it and
 * restores that setting, so the two calls work as a pair. As a Picasso Target it receives
 * background bitmaps, and in emotion mode it sends touches to a keyboard tracker.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.daltedex.smartinput5.ui.DisplayUtils;
import com.daltedex.smartinput5.ui.FunctionBar;
import com.daltedex.smartinput5.ui.KeyboardTouchHandler;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.smartinput5.ui.control.KeyboardAttrUtils;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.emoji.keyboard.touchpal.vivo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SoftSmileyPadView extends FrameLayout implements KeyboardPositionManager.LayoutListener, Target {
  /**
   * Delay before the ParentVisibleRunnable runs after a keyboard position callback.
   */
  private static final int postDelayMillis = 200;
  private RelativeLayout contentLayout;
  private View backgroundView;
  private View contentView;
  private SmileyPadController controller;
  private Context context;
  /**
   * Width the pad lays out against; updateLayout copies it into displayWidth.
   */
  private int maxWidth;
  private int displayHeight;
  private int displayWidth;
  /**
   * Whether setting 39 was on when the controller resumed, so detach turns it back on only in that
   * case.
   */
  private boolean savedSetting;
  private SmileyItemSize layoutInfo;
  private View popParentView;
  private ZoombackPadController zoombackController;

  public SoftSmileyPadView(Context context) {
    super(context);
    initViews(null);
  }

  public SoftSmileyPadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(attrs);
  }

  public SoftSmileyPadView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SoftSmileyPadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(attrs);
  }

  private void initViews(AttributeSet attrs) {
    context = getContext();
    int width = DisplayUtils.getScreenWidth(context);
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs,
          R.styleable.SoftKeyboard);
      // The width attribute is resolved against the screen width, with a default of 0.
      // updateLayout uses maxWidth as the display width.
      maxWidth = KeyboardAttrUtils.getDimensionOrFraction(typedArray, R.styleable.SoftKeyboard_width, width, 0);
      typedArray.recycle();
    } else {
      // Without attributes, the pad spans the full screen width.
      maxWidth = width;
    }

    contentLayout = new RelativeLayout(context);
    contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));

    // Children are added in this order, so the inflated layout draws above the background view,
    // which draws above contentLayout.
    addView(contentLayout);

    zoombackController = new ZoombackPadController(this, contentLayout);
    //init backgroundView
    backgroundView = new ImageView(context);
    backgroundView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    addView(backgroundView);

    // A VerifyError while inflating is printed and construction continues, so findViewById can
    // then return null for the content view.
    try {
      LayoutInflater.from(context).inflate(R.layout.layout_softsmileypad, this, true);
    } catch (VerifyError e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }

    contentView = findViewById(R.id.content);
    controller = new SmileyPadController(this);
  }

  public View getBackgroundView() {
    return backgroundView;
  }

  public View getContentViewBackground() {
    return contentView;
  }

  private int getTemplateKeyboardMinHeight() {
    SoftKeyboardView inputView = Engine.getInstance().getWidgetManager().getKeyboardView();
    // Returns 0 when there is no keyboard view, so the height then comes from the function bar
    // alone or is 0.
    if (inputView != null)
      return inputView.getKeyboard().getMinHeight();
    return 0;
  }

  private boolean isLayoutReady() {
    // The layout counts as ready only when the engine is initialized, the window layout manager
    // exists and candidates are shown.
    if (!Engine.isInitialized())
      return false;
    WindowLayoutManager lm = Engine.getInstance().getWindowLayoutManager();
    if (lm == null)
      return false;
    return lm.isCandidatesShown();
  }

  public int getFunctionBarMinHeight() {
    int fastCandidateHeight = getResources().getDimensionPixelSize(R.dimen.fast_candidate_height);
    FunctionBar fb = Engine.getInstance().getWidgetManager().getFunctionBar();
    // The fallback order is the measured height, then the layout params height, then the fast
    // candidate dimension. For example, if the bar has not been measured (height 0) and its params
    // say 120, the result is 120.
    if (fb == null || !isLayoutReady())
      return fastCandidateHeight;

    ViewGroup.LayoutParams layoutParams = fb.getLayoutParams();
    if (layoutParams == null)
      return fastCandidateHeight;

    int height = fb.getHeight();
    if (height == 0)
      height = layoutParams.height;

    if (height == 0)
      return fastCandidateHeight;

    return height;
  }

  public void resetPadding(boolean isRotateAnimation) {
    KeyboardPositionManager mPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    // Clears the content padding and the background margins, then lets the zoomback controller
    // place the content from the current keyboard position.
    contentView.setPadding(0, 0, 0, 0);
    ViewGroup.LayoutParams mParams = backgroundView.getLayoutParams();
    if (mParams instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) mParams).setMargins(0, 0, 0, 0);
    }

    backgroundView.setLayoutParams(mParams);
    zoombackController.applyPosition(mPositionManager);
  }

  public int getKeyboardMinHeight() {
    // Adds the function bar height only when the layout is ready; for example, a template height
    // of 500 and a bar of 100 give 600, or 500 when not ready.
    int templateKeyboardHeight = getTemplateKeyboardMinHeight();
    if (!isLayoutReady())
      return templateKeyboardHeight;
    return templateKeyboardHeight + getFunctionBarMinHeight();
  }

  private int getKeyboardMarginBottom() {
    // Float and game modes ignore the keyboard's bottom margin.
    if (KeyboardModeUtils.isFloatMode() || KeyboardModeUtils.isGameMode()) {
      return 0;
    }
    return Engine.getInstance().getWidgetManager().getKeyboardPositionManager().getBottomMargin();
  }

  private void updateLayout(boolean isRotateAnimation) {
    KeyboardPositionManager mPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    int marginBottom = getKeyboardMarginBottom();
    int leftMargin = mPositionManager.getLeftMargin();
    int rightMargin = mPositionManager.getRightMargin();
    //reset the keyboard padding
    resetPadding(isRotateAnimation);
    displayWidth = maxWidth;
    int height = getKeyboardMinHeight();
    int functionBarHeight = getFunctionBarMinHeight();
    // For example, maxWidth 1080 with left and right margins of 40 each gives contentWidth 1000
    // and scaleX 1000/1080, about 0.93.
    int contentWidth = displayWidth - leftMargin - rightMargin;
    // displayHeight includes the bottom margin, but the view's own layout height is only the total
    // height.
    displayHeight = marginBottom + mPositionManager.getTotalHeight();
    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(contentWidth,
        mPositionManager.getTotalHeight());
    // Bottom gravity keeps the pad against the bottom edge of its frame parent.
    mLayoutParams.gravity = Gravity.BOTTOM;
    setLayoutParams(mLayoutParams);
    Configuration configuration = context.getResources().getConfiguration();
    int orientation = configuration.orientation;
    float scaleX = contentWidth / (1.0f * displayWidth);
    // The vertical scale is the position manager's default zoom, not a ratio of heights.
    float scaleY = (float) mPositionManager.getDefaultZoom();
    boolean sameOrientation = true;
    if (layoutInfo == null) {
      // First layout: a new SmileyItemSize is created, and sameOrientation stays true.
      layoutInfo = new SmileyItemSize(contentWidth, height,
          scaleX, scaleY, orientation);
    } else {
      // A change of orientation since the last layout clears sameOrientation, and that flag is
      // passed to the controller.
      if (layoutInfo.getOrientation() != orientation) {
        sameOrientation = false;
      }
      layoutInfo.setWidth(contentWidth);
      layoutInfo.setHeight(height);
      layoutInfo.setOrientation(configuration.orientation);
      layoutInfo.setScaleX(scaleX);
      layoutInfo.setScaleY(scaleY);
    }
    // The function bar height is written on both paths, after the other fields.
    layoutInfo.setFunctionBarHeight(functionBarHeight);
    // The background is reset to transparent before the helper applies the current background to
    // this view.
    clearBackground();
    SmileyBackgroundHelper.getInstance(getContext()).showBackground(getContext(), this);
    // The controller receives the same SmileyItemSize object on every layout, updated in place
    // after the first one.
    controller.updateLayout(sameOrientation, layoutInfo);
  }

  private void clearBackground() {
    backgroundView.setBackgroundColor(Color.TRANSPARENT);
  }

  public void setBackgroundView(Drawable d) {
    backgroundView.setBackgroundDrawable(d);
  }

  public void relayout(boolean isRotateAnimation) {
    updateLayout(isRotateAnimation);
  }

  public int getDisplayHeight() {
    return displayHeight;
  }

  public int getDisplayWidth() {
    return displayWidth;
  }

  public void pauseController() {
    controller.pause();
  }

  public void resumeController() {
    KeyboardPositionManager mPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    // Listening starts here, and detach stops it, so the position callbacks below arrive only
    // between resume and detach.
    mPositionManager.addListener(this);
    Settings settings = Settings.getInstance();
    savedSetting = settings.getBoolSetting(39);
    if (savedSetting) {
      settings.setBoolSetting(39, false);
    }
    controller.resume();
  }

  public void detach(boolean needTransition, Runnable callback) {
    KeyboardPositionManager mPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
    mPositionManager.removeListener(this);
    if (savedSetting) {
      Settings.getInstance().setBoolSetting(39, true);
    }
    controller.dismiss(needTransition, callback);
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    // A null bitmap falls back to a transparent background.
    if (bitmap != null) {
      backgroundView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    } else {
      clearBackground();
    }
  }

  @Override
  public void onBitmapFailed(Drawable errorDrawable) {
    clearBackground();
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {
    clearBackground();
  }

  @Override
  public void onHidden() {
    resetPadding(false);
    scheduleRefresh();
  }

  @Override
  public void onShown() {
    resetPadding(false);
    scheduleRefresh();
  }

  private void scheduleRefresh() {
    this.postDelayed(new ParentVisibleRunnable(this), postDelayMillis);
  }

  public void setPopParentView(View view) {
    // With a parent and a grandparent, the grandparent is stored; with a parent but no
    // grandparent, the field is left unchanged. With no parent at all, getParent() returns null,
    // so the field becomes null.
    if (view != null) {
      if (view.getParent() != null) {
        if (view.getParent().getParent() != null) {
          this.popParentView = (View) view.getParent().getParent();
        }
      } else {
        this.popParentView = (View) view.getParent();
      }
    } else {
      this.popParentView = view;
    }
  }

  public void setParentViewVisible(boolean isVisible) {
    if (popParentView != null) {
      int visibility = popParentView.getVisibility();
      // Nothing changes when the parent is already in the requested state. A GONE parent asked to
      // hide falls through and becomes INVISIBLE, and the function bar follows the same
      // visibility.
      if (visibility == View.VISIBLE && isVisible) {
        //already visible
      } else if (visibility == View.INVISIBLE && !isVisible) {
        //already invisible
      } else {
        popParentView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        FunctionBar functionbar = Engine.getInstance().getWidgetManager().getFunctionBar();
        if (functionbar != null) {
          functionbar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    KeyboardTouchHandler keyboardHandler = null;
    if (Engine.isInitialized())
      keyboardHandler = Engine.getInstance().getWidgetManager().getKeyboardTouchHandler();
    // While emotion mode is active and the keyboard handler is tracking a gesture, every event
    // goes to tracker 2 and is consumed.
    if (isEmotionMode() && keyboardHandler != null && keyboardHandler.isTracking()) {
      keyboardHandler.getTracker(2).handleTouchEvent(event);
      // On ACTION_UP, tracking stops and the event is also passed to the children, so the release
      // reaches the pad.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        keyboardHandler.stopTracking();
        super.dispatchTouchEvent(event);
      }
      return true;

    }
    try {
      return super.dispatchTouchEvent(event);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      return false;
    }
  }

  private boolean isEmotionMode() {
    // Emotion mode is never reported on SDK levels up to M, nor before Settings is initialized.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
      return false;
    if (!Settings.isInitialized())
      return false;
    String title = SoftSmileyPadType.EMOTION.getTitle();
    String curPadName = Settings.getInstance().getStringSetting(229);
    // The recent pad counts as emotion mode, because its title is replaced with the emotion title
    // before the comparison.
    if (curPadName.equals(SoftSmileyPadType.RECENT.getTitle())) {
      curPadName = title;
    }
    if (title.equals(curPadName)) {
      return true;
    }
    return false;
  }

  public ZoombackPadController getZoombackPadController() {
    return zoombackController;
  }
}
