/*
 * Shows a guide strip for enabling or choosing the input method as a separate window added through
 * the window manager. The strip spans the screen width at a fixed guide height and sits at the
 * bottom of the activity's content. show binds the background and text for the given type, adds
 * the view, and starts a timer that removes it after 2.5 seconds. A tap, or the GIF animator
 * finishing, cancelling or failing, also dismisses it.
 */
package com.daltedex.smartinput5;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.ResourceIdMapper;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.func.smileypanel.emojigif.GifAnimator;
import com.emoji.keyboard.touchpal.vivo.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Timer;
import java.util.TimerTask;

public class ImeGuidePopupWindow implements GifAnimator.Listener
{
    /**
     * Backgrounds indexed by type plus a style offset: holo enable and choose at 0 and 1, material
     * enable and choose at 2 and 3.
     */
    static int[] GUIDE_IMAGES = new int[]{
            R.drawable.holo_guide_ime_enable,
            R.drawable.holo_guide_ime_choose,
            R.drawable.material_guide_ime_enable,
            R.drawable.material_guide_ime_choose
    };
    /**
     * Types index GUIDE_IMAGES directly, so only 0 and 1 pick a background of the current style.
     */
    public static final int TYPE_ENABLE_IME = 0;
    public static final int TYPE_CHOOSE_IME = 1;

    public static final int STYLE_HOLO = 0;
    public static final int STYLE_MATERIAL = 1;
    private static final int DISMISS_DELAY_MS = 2500;

    private Context context;
    private View view;
    private Timer dismissTimer;
    private WindowManager windowManager;
    /**
     * One params object is reused across shows; updateLayoutParams rewrites each field it uses on
     * every show.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private TextView appNameView;
    private TextView guideTextView;
    private DisplayMetrics displayMetrics;
    private GifAnimator gifAnimator;
    /**
     * True from showView until dismiss, letting show dismiss a previous display first.
     */
    private boolean shown = false;
    /**
     * Fixed window height in pixels, read from the guide_ime_height dimension.
     */
    private int guideHeight;

    public ImeGuidePopupWindow(Context context)
    {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = this.context.getResources().getDisplayMetrics();
        // The layout is inflated with the app environment's context, while the window manager,
        // metrics and resources come from the context given here.
        LayoutInflater inflater = (LayoutInflater) AppEnvironment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_enable_ime_popup_window_content, null);
        appNameView = (TextView) view.findViewById(R.id.tv_app_name_material);
        guideTextView = (TextView) view.findViewById(R.id.tv_guide_text);
        view.setOnClickListener(new ImeGuidePopupClickListener(this));
        gifAnimator = new GifAnimator(AppEnvironment.getContext());
        gifAnimator.setListener(this);
        guideHeight = this.context.getResources().getDimensionPixelSize(R.dimen.guide_ime_height);
    }

    /**
     * Dismissing first also cancels the old timer, so a re-show gets a fresh 2.5 second window
     * instead of being cut short by the earlier one.
     */
    public void show(int type, String message)
    {
        if (shown)
            dismiss();

        if (gifAnimator != null)
            gifAnimator.start();

        updateContent(type, message);
        showView();
    }

    private void updateContent(int type, String message)
    {
        bindContent(type, message);
        updateLayoutParams();
    }

    private void bindContent(int type, String message)
    {
        View background = view.findViewById(R.id.background);
        int resId = getBackgroundResId(type);
        Drawable bg = context.getResources().getDrawable(resId);
        background.setBackgroundDrawable(bg);

        // inJustDecodeBounds makes the decode fill in only the image size in options, without
        // allocating a bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        // The holo choose layout shows the app name in a different view. appNameView is switched
        // to the view of the type shown.
        if (getLayoutStyle() == STYLE_HOLO)
        {
            // Example on holo with TYPE_CHOOSE_IME: the material name view is hidden and the holo
            // one shown; a later enable show hides the holo view and restores the material one.
            appNameView.setVisibility(View.GONE);
            appNameView = (TextView) view.findViewById(type == TYPE_CHOOSE_IME ? R.id.tv_app_name_holo : R.id.tv_app_name_material);
            appNameView.setVisibility(View.VISIBLE);
        }

        appNameView.setText(getAppName(context));
        guideTextView.setText(message);
    }

    public void showView()
    {
        // A still-attached view is removed before adding, since adding an attached view again
        // would throw.
        if (view != null && view.getParent() != null)
            removeView();
        try
        {
            // A failed add is only logged; shown still becomes true and the timer still starts.
            windowManager.addView(view, layoutParams);
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        shown = true;
        startDismissTimer();
    }

    private void startDismissTimer()
    {
        // A new Timer, with its own thread, is made for each show; the task moves itself to the
        // main thread before dismissing.
        TimerTask timerTask = new ImeGuideDismissTask(this);
        dismissTimer = new Timer();
        dismissTimer.schedule(timerTask, DISMISS_DELAY_MS);
    }

    /**
     * Can run when nothing is shown: the exception from removeView is caught and logged, and
     * cancelling an already cancelled timer has no effect.
     */
    public void dismiss()
    {
        removeView();
        shown = false;
        if (gifAnimator != null)
            gifAnimator.stop();
        if (dismissTimer != null)
            dismissTimer.cancel();
    }

    private void removeView()
    {
        try
        {
            windowManager.removeView(view);
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private int getBackgroundResId(int type)
    {
        int index = type;
        // Material adds 2 to the type: on Lollipop or later, TYPE_CHOOSE_IME (1) gives index 3,
        // the material choose image.
        if (getLayoutStyle() == STYLE_MATERIAL)
        {
            index += 2;
        }
        return GUIDE_IMAGES[index];
    }

    private int getScreenWidth()
    {
        return displayMetrics.widthPixels;
    }

    private int getScreenHeight()
    {
        return displayMetrics.heightPixels;
    }

    private int getLayoutStyle()
    {
        // Holo look below Lollipop, material look from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return STYLE_HOLO;
        }
        else
        {
            return STYLE_MATERIAL;
        }
    }

    private String getAppName(Context context)
    {
        // The app name's string id is resolved through ResourceIdMapper instead of a fixed
        // resource id.
        int labelRes = ResourceIdMapper.getInstance().getStringId(context, 16);
        return ResourceUtils.getString(context, labelRes);
    }

    private void updateLayoutParams()
    {
        // The window type is TYPE_SYSTEM_ALERT below KitKat and TYPE_TOAST from KitKat on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        else
        {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input stays with the activity; no layout limits, so the window may
        // extend past the screen edges.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = getScreenWidth();
        layoutParams.height = guideHeight;
        // Throws ClassCastException unless the context given to the constructor is an Activity.
        Window window = ((Activity) context).getWindow();
        View contentContainer = window.findViewById(Window.ID_ANDROID_CONTENT);
        int contentTop = contentContainer.getTop();
        // y places the window's top at screen height minus its own height minus the content
        // container's top; for example 1920 - 300 - 0 = 1620 with LEFT|TOP gravity.
        layoutParams.y = getScreenHeight() - layoutParams.height - contentTop;

        view.setLayoutParams(layoutParams);
    }

    /**
     * Animator end, cancel and failure all close the popup, so it goes away with the animation
     * even before the timer fires.
     */
    @Override
    public void onFinished()
    {
        dismiss();
    }

    @Override
    public void onCanceled()
    {
        dismiss();
    }

    @Override
    public void onFailed()
    {
        dismiss();
    }
}
