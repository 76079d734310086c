/*
 * Walks the user through two steps: enabling this app's input method, then making it the default.
 * After that it hands off to a login, main-entrance, store or settings screen through
 * openNextScreen. initGuide skips the steps when isGuideComplete already holds; otherwise it
 * builds two option rows, and computeState picks which row is active. onResume and
 * onWindowFocusChanged re-check the input-method status after the user returns from system
 * settings or the input-method picker. Once complete, they request permissions and move on. onStop
 * posts a reminder notification when the steps are unfinished, and cancelNotification clears it on
 * the next resume; setting 245 records whether it was posted.
 */
package com.daltedex.smartinput5;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.rnstore.StoreSourceTracker;
import com.daltedex.smartinput5.actionflow.ActionFlowRecorder;
import com.daltedex.smartinput5.actionflow.StatesCollector;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.FontManager;
import com.daltedex.smartinput5.func.ImeUtils;
import com.daltedex.smartinput5.func.NotificationHelper;
import com.daltedex.smartinput5.func.ResourceIdMapper;
import com.daltedex.smartinput5.func.StoreHelper;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.func.mainentrance.MainEntranceActivity;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.func.resource.ui.ResourceActivity;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.net.login.TLoginActivity;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.oolong.retention.AppRetentionCollector;
import com.daltedex.smartinput5.ui.control.ToastHelper;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class Guide extends ResourceActivity
{

    /**
     * Values 0 and 1 double as the index of the option row that applyButtonStates enables.
     * STATE_COMPLETE (2) has no row, so the rows keep their last styling.
     */
    private static final int STATE_IME_DISABLED = 0;
    private static final int STATE_IME_NOT_DEFAULT = 1;
    private static final int STATE_COMPLETE = 2;

    private Typeface typeface;

    private int currentState = STATE_IME_DISABLED;
    private String appName;
    private boolean awaitingImePicker = false;
    private ImeGuidePopupWindow guidePopup;
    private ThemeSelectorLauncher themeSelectorLauncher;
    /**
     * Delay in milliseconds before the logo overlay is removed. initGuide replaces this default
     * with the configured value.
     */
    private int logoShowTime = 3000;
    /**
     * Makes reportInstalledImes log at most once per activity instance, even when it fails part
     * way.
     */
    private boolean packagesReported = false;
    /**
     * Set when the user is sent to system settings or the picker. onWindowFocusChanged reads them
     * to tell whether that visit succeeded.
     */
    private boolean awaitingEnableReturn = false, awaitingSelectReturn = false;
    /**
     * Lets the permission request in onWindowFocusChanged run only once per instance; later
     * completed-state focus events go straight to openNextScreen.
     */
    private boolean loginCheckPending = true;


    /**
     * Boolean extra read in initGuide and onNewIntent, defaulting to true. When false,
     * openNextScreen never picks the login activity branch.
     */
    public static final String EXTRA_SHOW_THEME_SELECTOR = "com.daltedex.smartinput5.Guide.EXTRA_SHOW_THEME_SELECTOR";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView, which initGuide calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initGuide();
    }

    private boolean showThemeSelector = true;

    private void initGuide() {
        AppFlags.resetRequested = false;
        showThemeSelector = getIntent().getBooleanExtra(EXTRA_SHOW_THEME_SELECTOR, true);

        themeSelectorLauncher = new ThemeSelectorLauncher(this);
        AppEnvironment.initialize(this);

        appName = getString(ResourceIdMapper.getInstance().getStringId(Guide.this, 16));
        // Static, so the reset affects every instance in the process, not only this one.
        themeSelectorShown = false;
        logoShowTime = ConfigurationManager.getInstance(Guide.this).getIntValue(ConfigurationType.CHANNEL_LOGO_SHOW_TIME, getResources().getInteger(R.integer.channel_logo_show_time));

        // When both steps are already done, no layout is built. Setting 345 is forced true first,
        // so openNextScreen's login-activity branch cannot match and a logged-out user gets the
        // main entrance or home screen.
        if (isGuideComplete(this))
        {
            Settings settings = Settings.getInstance();
            if (!settings.getBoolSetting(345)) {
                settings.setBoolSetting(345, true);
            }
            openNextScreen();
            return;
        }

        // Records the default input method for StatesCollector only when one is reported.
        String currentIme = ImeUtils.getDefaultInputMethod(this);
        if (!TextUtils.isEmpty(currentIme)) {
            StatesCollector.getInstance().setState("DEFAULT_INPUT_METHOD", currentIme);
        }

        // The logo is added through WindowManager rather than the layout, so it floats above the
        // content view set next until it is removed.
        if (ConfigurationManager.getInstance(this).getBoolValue(ConfigurationType.CHANNEL_LOGO_SCREEN_SHOW, getResources().getBoolean(R.bool.SHOW_CHANNEL_LOGO_SCREEN)))
        {
            showChannelLogo();
        }
        setContentView(R.layout.guide_entrance);
        setupButtons();
        setupSlogan();
        setupPrivacyLink();
        reportInstalledImes();

        // Int setting 232 equal to 0 marks a new user, which picks the retention key here and in
        // logGuideStep.
        boolean newUser = Settings.getInstance().getIntSetting(232) == 0;

        AppRetentionCollector.getInstance(this).collect(newUser ? "ACTIVE_GUIDE/NEW_USER" : "ACTIVE_GUIDE/OLD_USER", "SHOW", "/STATISTIC/");
    }

    private void setupPrivacyLink()
    {
        TextView privacyLink = (TextView) findViewById(R.id.privacy_link);
        // Concatenating tos with a space later turns it into a plain string, so only the spans on
        // the privacy part survive.
        SpannableString tos = new SpannableString(getResString(R.string.guide_privacy));
        SpannableString privacy = new SpannableString(getResString(com.daltedex.tark.privacy.R.string.optpage_privacy_policy));
        String privacyURL = TPAboutPageActivity.getPrivacyPolicyUrl(this);
        // The URL and colour spans cover the whole privacy text. append keeps them, and
        // LinkMovementMethod is what makes the URLSpan respond to taps.
        privacy.setSpan(new URLSpan(privacyURL),0,privacy.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int linkColor = AppEnvironment.getInstance().getResourceManager().getColor(R.color.guide_privacy_link_color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
        privacy.setSpan(colorSpan,0, privacy.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyLink.setText(tos + " ");
        privacyLink.append(privacy);
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static boolean themeSelectorShown;

    @Override
    protected void onDestroy()
    {
        // Cancels work the launcher may still have pending. getGuidePopup builds the popup if it
        // was never shown, just so dismiss can be called.
        themeSelectorLauncher.cancelAll();
        ActionFlowRecorder.getInstance().release();
        StatesCollector.getInstance().clear();
        getGuidePopup().dismiss();
        super.onDestroy();
        AppEnvironment.setActive(false);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Only this flag is updated. getIntent keeps the old intent, and the next openNextScreen
        // reads the new value.
        this.showThemeSelector = intent.getBooleanExtra(EXTRA_SHOW_THEME_SELECTOR, true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshState();
    }

    private boolean returningFromSettings = false;

    private void refreshState()
    {
        // Runs on every resume, so each return from settings re-evaluates the steps and may leave
        // the screen.
        AppFlags.resetRequested = false;
        themeSelectorLauncher.cancelShowMessage();
        // 返回本页面的时候，无论是否有效设置了本程序，都清除掉通知栏
        cancelNotification();

        boolean enabledIME = ImeUtils.isImeEnabled(this);
        boolean defaultIME = ImeUtils.isImeDefault(this);
        // The value counts the conditions met. For example, enabled but not default gives 0 + 1 =
        // 1, and both gives 2.
        AppRetentionCollector.getInstance(this).collect("GUIDE_RESUME_BUTTON_STATES/", (enabledIME ? 1 : 0) + (defaultIME ? 1 : 0), "/UI/");
        if (!isGuideComplete(this))
        {
            updateButtonStates();
        }
        else
        {
            openNextScreen();
        }
    }

    @Override
    protected void onStop()
    {
        // openInputSettings sets returningFromSettings, so the stop caused by opening settings
        // posts no notification. That stop then consumes the flag.
        if (!returningFromSettings)
        {
            boolean enabledIME = ImeUtils.isImeEnabled(this);
            boolean defaultIME = ImeUtils.isImeDefault(this);
            if (!(enabledIME && defaultIME))
            {
                showGuideNotification();
                // Records that the notification was posted, so cancelNotification knows to remove
                // it.
                Settings.getInstance().setBoolSetting(245, true);
            }
            else
            {
                Settings.getInstance().setBoolSetting(245, false);
            }
        }
        else
        {
            returningFromSettings = false;
        }
        super.onStop();
    }

    /**
     * Both conditions are required: an enabled input method that is not the default still counts
     * as incomplete.
     */
    public static boolean isGuideComplete(Context context)
    {
        boolean enabledIME = ImeUtils.isImeEnabled(context);
        boolean defaultIME = ImeUtils.isImeDefault(context);
        return enabledIME && defaultIME;
    }


    private void cancelNotification()
    {
        Settings settings = Settings.getInstance();
        // Cancels only when a notification was recorded as posted, then clears the record so
        // repeated resumes do nothing.
        if (settings.getBoolSetting(245))
        {
            NotificationManager manager = (NotificationManager) AppEnvironment.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // the setting id doubles as the notification id
            manager.cancel(245);
            settings.setBoolSetting(245, false);
        }
    }

    final void openNextScreen()
    {
        // A login-related screen is considered only when the configuration allows it (default
        // true) and the account is logged out. For example, logged out, no main entrance, setting
        // 345 false and the extra true leads to the login activity with the two extras. If any of
        // those differ, openHomeScreen decides.
        boolean isLogin = TAccountManager.getInstance().getAccountInfo().isLoggedIn();
        boolean enable = ConfigurationManager.getInstance(this).getBoolValue(ConfigurationType.ENABLE_SHOW_LOGIN_PAGE, true);
        Intent result = new Intent(Intent.ACTION_VIEW);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(enable && !isLogin) {
            if (ConfigurationManager.getInstance(this).getBoolValue(ConfigurationType.HAS_MAIN_ENTRANCE, false)) {
                result.setClass(this, MainEntranceActivity.class);
            } else if (!Settings.getInstance().getBoolSetting(345)
                    && showThemeSelector) {
                result.setClass(this, TLoginActivity.class);
                result.putExtra("ACTIVITY:FINISH_START", 2);
                result.putExtra("EXTRA_DISPLAY_CONTROL", 1);
            } else {
                openHomeScreen(this, result);
            }
        } else {
            openHomeScreen(this, result);
        }

        // the store is opened directly; only the other branches set a target activity
        if(result.getComponent() != null){
            startActivity(result);
        }
        // The guide always finishes, whether or not an activity was started. The zero transition
        // then suppresses the closing animation.
        finish();

        overridePendingTransition(0,0);
    }

    /**
     * The screen for a user who needs no login page: the store, opened here when it is enabled;
     * else the settings screen, set on result for the caller to start.
     */
    public static void openHomeScreen(Context context, Intent result) {
        // The store is used only when the auth manager enables it and StoreHelper does not disable
        // it.
        boolean showStoreIcon = AuthManager.getInstance().isStoreEnabled() && !StoreHelper.isStoreDisabled(context);

        if(showStoreIcon){
            StoreSourceTracker.openStore(context, "home", "source_click_icon", false);
        }
        else{
            result.setClass(context, TouchPalOption.class);
        }
    }

    /**
     * Index i serves row i and the state of the same value. Titles are formatted with the app
     * name.
     */
    private final int[] optionTitleIds = {
            R.string.enable_keyboard_option_main_title,
            R.string.keyboard_set_as_default_option_main_title,
    };
    private final int[] optionIconIds = {
            R.drawable.new_guide_btn_one_icon,
            R.drawable.new_guide_btn_two_icon,
    };

    private void setupButtons()
    {
        LinearLayout buttonsContainer = (LinearLayout) findViewById(R.id.guide_buttons);
        buttonsContainer.setOrientation(LinearLayout.VERTICAL);
        addOptionButtons(buttonsContainer);
        // -1 matches no state, so the first updateButtonStates call from onResume always sees a
        // change and styles the rows.
        currentState = -1;
    }

    private boolean hasSlogan()
    {
        return false;
    }

    private void setupSlogan()
    {
        FrameLayout.LayoutParams params;
        if (!hasSlogan())
        {
            // GONE also frees the slogan's space in the layout, which INVISIBLE below would not.
            setSloganVisibility(View.GONE);
            return;
        }
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        DisplayMetrics dm = this.getApplicationContext().getResources()
                .getDisplayMetrics();
        int margin = (dm.widthPixels / 20);
        params.setMargins(margin, 0, margin, 0);
        setSloganVisibility(View.INVISIBLE);
    }

    private void setSloganVisibility(int visibility)
    {
        findViewById(R.id.guide_slogan).setVisibility(visibility);
    }

    private void addOptionButtons(View buttonsContainer)
    {
        int actualHeight = 0;

        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Two rows, one per entry in optionIconIds and optionTitleIds.
        for (int i = 0; i < 2; ++i)
        {
            LinearLayout itemContainer = (LinearLayout) inflater
                    .inflate(R.layout.guide_entrance_item, null);

            ImageView optionIcon = (ImageView) itemContainer.findViewById(R.id.option_number_icon);
            optionIcon.setImageResource(optionIconIds[i]);

            TextView mainTitle = (TextView) itemContainer.findViewById(R.id.button_main_title);
            mainTitle.setTypeface(getTypeface());
            mainTitle.setText(getResString(optionTitleIds[i], getAppName(this)));

            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) itemContainer.getLayoutParams();
            if(params == null){
                params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL;
            
            // Row id equals its index; applyButtonStates finds rows by child position, which also
            // equals the index.
            itemContainer.setId(i);

            int widthPixels = buttonsContainer.getContext().getResources().getDisplayMetrics().widthPixels;

            // measure(0,0) measures unconstrained on both axes. The height is taken from the first
            // row only and reused for the second.
            if (actualHeight == 0)
            {
                itemContainer.measure(0,0);
                actualHeight = itemContainer.getMeasuredHeight();
            }

            // For example, a 1080-pixel-wide screen and a 150-pixel row give side margins of 77
            // and top/bottom margins of 30.
            int xMargin = widthPixels/14;
            int yMargin = actualHeight/5;
            params.setMargins(xMargin, yMargin, xMargin, yMargin);

            ((LinearLayout) buttonsContainer).addView(itemContainer, i, params);
        }
    }

    private Typeface getTypeface() {
        if (typeface == null) {
            typeface = FontManager.getDefaultTypeface();
        }
        return typeface;
    }

    private View.OnClickListener createButtonListener(int buttonNum)
    {

        View.OnClickListener listener = null;
        // Only button numbers 0 and 1 get a listener; any other number returns null.
        if(buttonNum == 0)
        {
            listener = createFirstClickListener();
        }
        else if(buttonNum == 1)
        {
            listener = createSecondClickListener();
        }
        return listener;
    }

    private View.OnClickListener createFirstClickListener() {

        return new GuideNextClickListener(this);
    }

    /**
     * The toast is shown before settings open. The flag is set last, so the next focus gain checks
     * whether enabling succeeded.
     */
    final void onFirstOptionClicked()
    {
        showEnableDialog();
        openInputSettings();
        logGuideStep(0, Settings.getInstance().getIntSetting(232) == 0);
        awaitingEnableReturn = true;
    }

    private void showEnableDialog()
    {
        String message = ResourceUtils.getString(this, R.string.guide_diaolg_content_line_one, getAppName(this));

        // An empty message shows nothing. Exceptions from the toast are ignored so the flow
        // continues to the settings screen.
        if(TextUtils.isEmpty(message)) {
            return ;
        }

        try {
            ToastHelper.getInstance().showMessage(message, false);
        } catch (Exception e) {
        }
    }

    private String getAppName(final Context context) {
        return ResourceUtils.getString(context, ResourceIdMapper.getInstance().getStringId(context, 16));
    }

    private void openInputSettings()
    {
        // On SDK levels above 8 the guide's reopening is scheduled, and showSwitchTip(true) shows no
        // toast there. On lower levels only the local toast is shown.
        if(isAfterFroyo()){
            themeSelectorLauncher.scheduleShow(showThemeSelector);
        }
        // If no activity handles this action, nothing opens, but the tip and the return flag are
        // still applied.
        Intent intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
        try{
            startActivity(intent);
        }catch (ActivityNotFoundException e){

        }

        showSwitchTip(true);
        // Keeps onStop from posting the reminder notification while the user is in settings.
        returningFromSettings = true;
    }

    private boolean isAfterFroyo(){
        // True for SDK levels above 8.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    private View.OnClickListener createSecondClickListener() {
        return new GuideDoneClickListener(this);
    }

    final void onSecondOptionClicked()
    {
        // On the brand matched by isXiaomiDevice the select tip is a toast. Elsewhere it is the
        // choose-IME popup; either way the system picker opens next.
        if(isXiaomiDevice()) {
            showSwitchTip(false);
        }
        else{
            getGuidePopup().show(ImeGuidePopupWindow.TYPE_CHOOSE_IME, getSelectTip());
        }

        InputMethodManager imeManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.showInputMethodPicker();
        // The picker is a dialog over this activity, so the focus gain when it closes triggers the
        // button refresh.
        awaitingImePicker = true;
        logGuideStep(1, Settings.getInstance().getIntSetting(232) == 0);
        awaitingSelectReturn = true;
    }

    private String getSelectTip()
    {
        return getResString(R.string.guide_toast_select_touchpal, appName);
    }

    private void logGuideStep(int step, boolean isFirstTime)
    {
        // Steps are logged 1-based, so step 0 becomes STEP_1.
        String guideStep = String.valueOf(step + 1);

        AppRetentionCollector.getInstance(this).collect(isFirstTime ? "ACTIVE_GUIDE/NEW_USER" : "ACTIVE_GUIDE/OLD_USER", "STEP_" + guideStep, "/COMMERCIAL/");
    }

    private void reportInstalledImes()
    {
        if (packagesReported) return;
        try
        {
            Context context = getApplicationContext();
            InputMethodManager imeManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> enabledImes = imeManager.getEnabledInputMethodList();
            String ourOwnImePkgName = context.getPackageName();
            // Each enabled input method from another package is logged in lower case; this app's
            // own package is skipped.
            for (int i = 0; i < enabledImes.size(); ++i)
            {
                String pkgName = enabledImes.get(i).getPackageName();
                if (pkgName != null && !TextUtils.equals(ourOwnImePkgName, pkgName)) {
                    pkgName = pkgName.toLowerCase();
                    EventLogger.getInstance(context).log("INSTALLED_IME_PACKAGES_INFO/INSTALLED_IME_PACKAGES/", pkgName, "/COMMERCIAL/");
                }
            }
            String lastIme = ImeUtils.getDefaultInputMethod(context);
            if(!TextUtils.isEmpty(lastIme))
            {
                lastIme = lastIme.toLowerCase();
                EventLogger.getInstance(context).log("INSTALLED_IME_PACKAGES_INFO/LAST_DEFAULT_IME_PACKAGE_NAME/", lastIme, "/COMMERCIAL/");
            }
        }
        catch(Exception e)
        {
        }
        // Set even after an exception, so a failed report is not retried by this instance.
        packagesReported = true;
    }

    private void showChannelLogo()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.comp_channels_logo, null);
        TextView appNameText = (TextView) view.findViewById(R.id.app_name_text);


        appNameText.setText(appName);

        if (ConfigurationManager.getInstance(Guide.this).getBoolValue(ConfigurationType.CHANNEL_LOGO_PIC_SHOW, getResources().getBoolean(R.bool.SHOW_CHANNEL_LOGO_PIC)))
        {
            view.findViewById(R.id.channel_pic).setVisibility(View.VISIBLE);
        }

        if (ConfigurationManager.getInstance(Guide.this).getBoolValue(ConfigurationType.CHANNEL_LOGO_TEXT_SHOW, getResources().getBoolean(R.bool.SHOW_CHANNEL_LOGO_TEXT)))
        {
            view.findViewById(R.id.channel_text).setVisibility(View.VISIBLE);
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.LEFT|Gravity.TOP;

        // Adds the overlay only when the view has no parent yet, as addView expects.
        if (view.getParent() == null)
        {
            wm.addView(view, params);
        }

        // The Handler posts to the creating thread's looper. After logoShowTime milliseconds it
        // runs a GuideViewRemover built with the overlay view and the window manager.
        new Handler().postDelayed(new GuideViewRemover(this, view, wm), logoShowTime);
    }

    private void showSwitchTip(boolean useLocalToast)
    {
        String message  = null;
        try{
            // With true on SDK levels above 8, no message is chosen and nothing is shown. True on
            // lower levels shows the enable tip, and false shows the select tip.
            if(useLocalToast&&!isAfterFroyo())
            {
                message = getResString(R.string.guide_toast_enable_touchpal_tip, appName);
            }
            else if(!useLocalToast)
            {
                message = getResString(R.string.guide_toast_select_touchpal, appName);
            }
        }catch(Exception e){

        }

        if (!TextUtils.isEmpty(message)) {
            try {
                ToastHelper.getInstance().showMessage(message, false);
            } catch (Exception e) {

            }
        }

    }

    private void showGuideNotification()
    {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification reopens this activity. CLEAR_TOP clears activities above an
        // existing instance instead of stacking another.
        final Intent intent = new Intent(getApplicationContext(), getClass());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // FLAG_UPDATE_CURRENT makes a matching pending intent take this intent's extras instead of
        // creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), com.chad.library.R.string.app_name, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notifyMessage = NotificationHelper.createBuilder(getApplicationContext()).
                setSmallIcon(R.drawable.icon_small)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentTitle(getResString(R.string.guide_notification_title))
                .setContentText(getResString(R.string.guide_notification_sub_title))
                .setContentIntent(pendingIntent).getNotification();
        // The notification id 245 is the same id cancelNotification cancels.
        manager.notify(245, notifyMessage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
            // Refreshes the rows only after the picker has been shown, then clears the flag
            // whether or not anything changed.
            if (awaitingImePicker)
            {
                updateButtonStates();
            }
            awaitingImePicker = false;

            // Only one branch runs per focus gain. After enabling, GuideDelayedRunnable is posted
            // 200 ms later, and the flag is cleared so it runs once.
            if (awaitingEnableReturn && ImeUtils.isImeEnabled(Guide.this))
            {
                ActionFlowRecorder.getInstance().recordAction("SETTING_ENABLE_TOUCHPAL", this);
                awaitingEnableReturn = false;
                AppRetentionCollector.getInstance(this).collect("ACTIVE_GUIDE/GUIDE_ENABLE_ENTER/", true, "/STATISTIC/");
                new Handler().postDelayed(new GuideDelayedRunnable(this), 200);
            }
            else if (awaitingSelectReturn && ImeUtils.isImeDefault(Guide.this))
            {
                ActionFlowRecorder.getInstance().recordAction("SETTING_SELECT_TOUCHPAL", this);
                awaitingSelectReturn = false;
                AppRetentionCollector.getInstance(this).collect("ACTIVE_GUIDE/CURRENT_DEFAULT_IME", true, "/STATISTIC/");
            }
        }

        // currentState changes only in updateButtonStates, so this branch fires once a resume or
        // picker refresh has found both steps done.
        if(currentState == STATE_COMPLETE && hasFocus) {
            // With setting 449 false, the first such focus requests permissions. It moves on
            // immediately only when requestPermissions returns true; otherwise
            // GuideStoragePermissionListener is left to handle the result.
            if (!Settings.getInstance().getBoolSetting(449) && loginCheckPending) {
                loginCheckPending = false;

                if(requestPermissions()){
                    openNextScreen();
                }
                else{
                    AppEnvironment.getInstance().getPermissionManager().setPermissionListener(new GuideStoragePermissionListener(this));
                }
            } else {
                openNextScreen();
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    private void updateButtonStates()
    {
        // Rows are restyled only when the computed state differs from the stored one.
        final int oldState = currentState;
        currentState = computeState();
        if (currentState == oldState) return;
        applyButtonStates();
    }

    private void applyButtonStates() {
        // currentState 是否合法
        if(currentState >= 0 && currentState < 2)
        {
            LinearLayout buttonsContainer = (LinearLayout) findViewById(R.id.guide_buttons);
            for (int i = 0; i < 2; ++i) {
                ViewGroup buttonContainer = (ViewGroup) buttonsContainer.getChildAt(i);
                // The row for the current step is made clickable and enabled with active colours.
                // The other row is disabled and greyed.
                if(i == currentState) {
                    buttonContainer.setClickable(true);
                    buttonContainer.setEnabled(true);
                    int color = getResources().getColor(R.color.new_guide_main_btn_text_color);
                    TextView mainTitleTV = (TextView) buttonContainer.findViewById(R.id.button_main_title);
                    mainTitleTV.setTextColor(color);

                    int splitColor = getResources().getColor(R.color.new_guide_option_btn_split_enable_color);
                    View buttonSplitLine = buttonContainer.findViewById(R.id.option_btn_split);
                    buttonSplitLine.setBackgroundColor(splitColor);
                }
                else {
                    buttonContainer.setClickable(false);
                    buttonContainer.setEnabled(false);
                    int color = getResources().getColor(R.color.new_guide_main_title_text_color_disable);

                    TextView mainTitleTV = (TextView) buttonContainer.findViewById(R.id.button_main_title);
                    mainTitleTV.setTextColor(color);
                    int splitColor = getResources().getColor(R.color.new_guide_option_btn_split_color);
                    View buttonSplitLine = buttonContainer.findViewById(R.id.option_btn_split);
                    buttonSplitLine.setBackgroundColor(splitColor);
                }
            }
        }

    }

    private int computeState()
    {
        boolean enabledIME = ImeUtils.isImeEnabled(this);
        boolean defaultIME = ImeUtils.isImeDefault(this);
        // Enabled is checked first, so a default-but-not-enabled report still yields
        // STATE_IME_DISABLED.
        if (!enabledIME)
        {
            return STATE_IME_DISABLED;
        }
        else if (!defaultIME)
        {
            return STATE_IME_NOT_DEFAULT;
        }
        return STATE_COMPLETE;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before any resources are read from it.
        super.attachBaseContext(BaseContextWrapper.wrap(newBase));
    }

    public static void launch(Context context){
        Intent intent = new Intent(context, Guide.class);
        // NEW_TASK lets this be called from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean requestPermissions(){

        // When runtime permissions are not needed, it returns true so openNextScreen runs at once.
        // Otherwise it returns whatever the permission manager returns for the three permissions.
        if(AppEnvironment.needsRuntimePermissions()){
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_CONTACTS);
            permissions.add(Manifest.permission.READ_PHONE_STATE);

            return AppEnvironment.getInstance().getPermissionManager().requestPermissions(permissions, true);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private ImeGuidePopupWindow getGuidePopup() {
        // Created lazily on first use and reused afterwards.
        if (guidePopup == null) {
            guidePopup = new ImeGuidePopupWindow(this);
        }

        return guidePopup;
    }

    private boolean isXiaomiDevice(){
        return android.os.Build.BRAND.equalsIgnoreCase("Xiaomi");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every press anywhere in the window starts a step. Once the input method is enabled, that
        // is the select step, even if it is already the default. The event is then dispatched
        // normally.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if (ImeUtils.isImeEnabled(Guide.this))
            {
                onSecondOptionClicked();
            }
            else
            {
                onFirstOptionClicked();
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
