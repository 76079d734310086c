/*
 * Draws the current SoftKeyboard's keys as rounded rectangles and turns each press-and-lift into
 * one key action. KeyboardSchemaLoader loads the template for the view's width and split mode: for
 * the screen width in the constructor, again when onSizeChanged sees a different width, and on
 * reload from WindowLayoutController. onMeasure takes the view's height from the loaded keyboard,
 * so each new keyboard requests a layout. A touch records the key under the down, tells the
 * engine's touch handler that a press is being tracked, and on the lift sends the key either to a
 * local change (shift, curve, smiley pad) or to the engine.
 */
package com.daltedex.smartinput5.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.control.KeyboardSplitHelper;
import com.daltedex.smartinput5.ui.schema.KeyboardSchemaLoader;
import com.daltedex.smartinput5.ui.schema.SoftKey;
import com.daltedex.smartinput5.ui.schema.SoftKeyboard;
import com.daltedex.smartlang.LanguageManager;

import java.util.Locale;

/**
 * The soft keyboard: draws the keys of the current keyboard and sends their presses to the engine.
 * It starts with the Kazakh full keyboard; the language key's long press (its "opt_curve" option)
 * switches between that template and its curve variant.
 */
public class SoftKeyboardView extends View {
    private static final String TAG = "SoftKeyboardView";
    public static final String DEFAULT_LANGUAGE = "kazakh";
    public static final String DEFAULT_LAYOUT = "soft_full";
    public static final String DEFAULT_VARIANT = "international";
    /** The comma key; its long press is the emoji key. */
    private static final String TYPE_COMMA = "CommaKey";

    /**
     * Fixed ARGB colours. getKeyColor picks one by the key's background type, and a pressed key
     * always uses COLOR_PRESSED.
     */
    private static final int COLOR_BACKGROUND = 0xFFCFD4DA;
    private static final int COLOR_KEY = 0xFFFAFAFA;
    private static final int COLOR_FUN = 0xFFB9C2CE;
    private static final int COLOR_FUN_HIGHLIGHT = 0xFF9EC1EB;
    private static final int COLOR_PRESSED = 0xFF8E99A8;
    private static final int COLOR_TEXT = 0xFF202124;

    /**
     * The template last loaded successfully; reload uses these, so a failed loadKeyboard leaves
     * them describing the keyboard still shown.
     */
    private String mLanguage = DEFAULT_LANGUAGE;
    private String mLayout = DEFAULT_LAYOUT;
    private String mVariant = DEFAULT_VARIANT;
    private boolean mCurve;
    /**
     * Null until a template loads; measuring, drawing and touch all treat null as an empty
     * keyboard.
     */
    private SoftKeyboard mKeyboard;
    /**
     * The key under the current press, cleared on lift, on cancel and with each new keyboard, so
     * it never points into a replaced layout.
     */
    private SoftKey mPressedKey;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;
    private final int mInset;

    public SoftKeyboardView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // The corner radius is 4 dp and the inset 2 dp, but at least 1 px. For example, density
        // 0.2 gives round(0.4) = 0, which is raised to 1.
        mRadius = 4 * density;
        mInset = Math.max(1, Math.round(2 * density));
        mPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(COLOR_BACKGROUND);
        // The view has no width yet, so the screen width is used; onSizeChanged loads again for
        // the real width.
        reload(getResources().getDisplayMetrics().widthPixels);
    }

    /** The keyboard shown, laid out for the view's width. */
    public SoftKeyboard getKeyboard() {
        return mKeyboard;
    }

    public boolean isCurve() {
        return mCurve;
    }

    /** Shows the template T_<language>_<layout>[_curve]_<variant>; false (and no change) when it is missing. */
    public boolean loadKeyboard(String language, String layout, boolean curve, String variant) {
        // The current width and split mode are passed so the keys are laid out for the space the
        // view has.
        SoftKeyboard keyboard = KeyboardSchemaLoader.load(getContext(), language, layout, curve, variant,
                getKeyboardWidth(), isSplitLayout());
        if (keyboard == null) {
            return false;
        }
        // State changes only after a successful load, so reload and the curve toggle keep using
        // the last working template.
        mLanguage = language;
        mLayout = layout;
        mCurve = curve;
        mVariant = variant;
        setKeyboard(keyboard);
        return true;
    }

    private void setKeyboard(SoftKeyboard keyboard) {
        mKeyboard = keyboard;
        // A press on the old keyboard is dropped. requestLayout is needed because the new
        // keyboard's height decides onMeasure, and invalidate redraws the keys.
        mPressedKey = null;
        requestLayout();
        invalidate();
    }

    /** Loads the keyboard shown again, for the view's width and the split mode. */
    void reload() {
        reload(getKeyboardWidth());
    }

    private void reload(int width) {
        SoftKeyboard keyboard = KeyboardSchemaLoader.load(getContext(), mLanguage, mLayout, mCurve, mVariant,
                width, isSplitLayout());
        // A failed load keeps the keyboard already shown.
        if (keyboard != null) {
            setKeyboard(keyboard);
        }
    }

    private int getKeyboardWidth() {
        // getWidth is 0 before the first layout, so the screen width is used until then.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private static boolean isSplitLayout() {
        return KeyboardSplitHelper.isSplitKeyboard();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height always follows the keyboard plus padding, whatever the parent asks. The width
        // follows the parent unless it is unconstrained. For example, a keyboard 600 px high with
        // top padding 10 and bottom 0 measures 610.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (mKeyboard != null ? mKeyboard.getWidth() : 0) : MeasureSpec.getSize(widthMeasureSpec);
        int height = mKeyboard != null ? mKeyboard.getHeight() : 0;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w > 0 skips zero-width passes, and a keyboard already laid out for this width is not
        // loaded again.
        if (w > 0 && (mKeyboard == null || mKeyboard.getWidth() != w)) {
            reload(w);
            // The window layout sizes and paints its panel by the keyboard's height, which the new
            // width may change.
            if (Engine.isInitialized()) {
                Engine.getInstance().getWidgetManager().reloadWidgets();
                Engine.getInstance().getSurfaceManager().reloadSurface();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mKeyboard == null) {
            return;
        }
        canvas.save();
        // Key coordinates start at the top of the keys, so the canvas is shifted by the top
        // padding; restore undoes the shift.
        canvas.translate(0, getPaddingTop());
        for (SoftKey key : mKeyboard.getKeys()) {
            // Zero-width keys and placeholder keys take space in the layout but are not drawn.
            if (key.getWidth() > 0 && !key.isPlace()) {
                drawKey(canvas, key);
            }
        }
        canvas.restore();
    }

    private void drawKey(Canvas canvas, SoftKey key) {
        // The inset shrinks each key on every side, leaving a gap of 2 × mInset between
        // neighbours. For example, a key at x 0 with width 100 and inset 2 is drawn from 2 to 98.
        mRect.set(key.getX() + mInset, key.getY() + mInset,
                key.getX() + key.getWidth() - mInset, key.getY() + key.getHeight() - mInset);
        mPaint.setColor(key == mPressedKey ? COLOR_PRESSED : getKeyColor(key));
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        Drawable icon = key.getIcon();
        if (icon != null) {
            // The icon sits a further mInset inside the key's rectangle.
            icon.setBounds(Math.round(mRect.left) + mInset, Math.round(mRect.top) + mInset,
                    Math.round(mRect.right) - mInset, Math.round(mRect.bottom) - mInset);
            icon.draw(canvas);
        }
        String title = key.getTitle();
        if (title == null || title.length() == 0) {
            return;
        }
        // Only keys with text follow shift, and the Kazakh locale supplies the case rules for the
        // uppercase form.
        if (mKeyboard.isShifted() && key.getText() != null) {
            title = title.toUpperCase(new Locale("kk"));
        }
        // Without a set size the text is 40% of the key's height, and any size is capped at 70%.
        // For example, a key 100 px high with main size 90 is drawn at 70.
        float textSize = key.getMainTextSize() > 0 ? key.getMainTextSize() : key.getHeight() * 0.4f;
        mPaint.setColor(COLOR_TEXT);
        mPaint.setTextSize(Math.min(textSize, key.getHeight() * 0.7f));
        // A negative mainTextY counts as unset, so the text is centred in the key's rectangle.
        float centerY = key.getMainTextY() >= 0 ? key.getY() + key.getMainTextY() : mRect.centerY();
        // ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically on centerY.
        float baseline = centerY - (mPaint.ascent() + mPaint.descent()) / 2;
        canvas.drawText(title, mRect.centerX(), baseline, mPaint);
    }

    private static int getKeyColor(SoftKey key) {
        // The constant's equals is called, so a null background type falls through to COLOR_KEY.
        if ("fun_highlight".equals(key.getBackgroundType())) {
            return COLOR_FUN_HIGHLIGHT;
        }
        if ("fun".equals(key.getBackgroundType())) {
            return COLOR_FUN;
        }
        return COLOR_KEY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mKeyboard == null) {
            return false;
        }
        int x = Math.round(event.getX());
        // y is shifted by the top padding into key coordinates, the same shift drawing uses.
        int y = Math.round(event.getY()) - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // getKeyAt may return null over a gap; the press is still tracked, so the lift is
                // handled.
                mPressedKey = mKeyboard.getKeyAt(x, y);
                setTracking(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The key found at the down is used, wherever the finger is lifted.
                SoftKey key = mPressedKey;
                mPressedKey = null;
                setTracking(false);
                if (key != null) {
                    // A long press is judged only on the lift, from the time since the down, with
                    // no timer. For example, with a 500 ms timeout a lift after 600 ms counts as
                    // long.
                    boolean longPress = event.getEventTime() - event.getDownTime()
                            >= ViewConfiguration.getLongPressTimeout();
                    onKeyPressed(key, longPress);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedKey = null;
                setTracking(false);
                invalidate();
                return true;
            default:
                // Moves and other pointer actions are consumed without change, so the press stays
                // on the first key.
                return true;
        }
    }

    private void setTracking(boolean tracking) {
        // Before the engine exists the handler's flag is left alone, and the touch still works.
        if (Engine.isInitialized()) {
            Engine.getInstance().getWidgetManager().getKeyboardTouchHandler().setTracking(tracking);
        }
    }

    /**
     * Shift, the language key and the symbol key change the keyboard here, and the comma key's
     * long press opens the smiley pad; every other key goes to the engine, which types into the
     * editor.
     */
    private void onKeyPressed(SoftKey key, boolean longPress) {
        if (key.isShiftKey()) {
            // Only the flag is toggled; the invalidate in onTouchEvent after this call redraws the
            // keys in their new case.
            mKeyboard.setShifted(!mKeyboard.isShifted());
        } else if (SoftKey.TYPE_LANGUAGE.equals(key.getType())) {
            // Kazakh is the only language, so a press keeps it; the long press is the curve option.
            if (longPress && key.isCurveOptionKey()) {
                // Toggles curve on the same language, layout and variant. markManualKeyboard runs
                // whether or not the load succeeded.
                loadKeyboard(mLanguage, mLayout, !mCurve, mVariant);
                // A keyboard chosen by hand: the automatic language switch leaves it.
                LanguageManager.getInstance().markManualKeyboard();
            }
        } else if (longPress && TYPE_COMMA.equals(key.getType()) && Engine.isInitialized()) {
            // Only a long press on the comma opens the pad; a short press goes on to the engine
            // like any other key.
            Engine.getInstance().getWidgetManager().getSmileyDrawer().showPanel();
        } else if ("sk_sym".equals(key.getName())) {
            // The number/symbol keyboard the template names is not in the tree.
            LogUtils.d(TAG, "no keyboard " + mKeyboard.getNumKeyboardSchemaId());
        } else if (Engine.isInitialized()) {
            // Without an initialised engine the press is dropped.
            Engine.getInstance().fireKeyOperation(mKeyboard, key);
        }
    }
}
