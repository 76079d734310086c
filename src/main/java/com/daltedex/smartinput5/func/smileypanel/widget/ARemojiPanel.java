/*
 * Runs the keyboard's AR emoji page: it checks permissions, then shows a download prompt, an
 * upgrade prompt, a camera warning or a live camera preview built by the AR engine, and wires the
 * record, pause, share and back controls. Engine callbacks arrive through the listener methods,
 * which post messages either to ARemojiHandler, which toggles views and keeps the screen on, or to
 * uiHandler, which handles errors and hides the loader. Most views and flags are static so the
 * helper listener, task and handler classes can reach them, and each new panel replaces handler.
 * When hiding or rebuilding, stopAndReset must run first to stop recording and the camera and
 * release the engine; resetControls then restores the starting control layout.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.daltedex.aremoji.core.callback.ARemojiListener;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.func.resource.ui.TTextView;
import com.daltedex.smartinput5.func.smileypanel.adapter.ARemojiCategoryAdapter;
import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiAdapter;
import com.daltedex.smartinput5.func.smileypanel.data.ARemojiModelInfo;
import com.daltedex.smartinput5.func.smileypanel.data.ARemojiResourceManager;
import com.daltedex.smartinput5.func.smileypanel.category.ARemojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.ui.RendingColorPosition;
import com.emoji.keyboard.touchpal.vivo.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Panel for the AR emoji pad; it is also the engine listener, the category click listener and the
 * resource manager's recording callback, so engine and download events all come back to this one
 * instance.
 */
public class ARemojiPanel extends BaseSmileyPanel<ARemojiCategory>
        implements ARemojiListener, ARemojiCategoryAdapter.OnCategoryClickListener, ARemojiResourceManager.ARemojiRecordingCallback {
    /**
     * Message codes. ARemojiHandler handles the private ones; MSG_SHOW_ERROR and
     * MSG_DISMISS_LOADING are package-visible and go to uiHandler instead.
     */
    private static final int MSG_INIT = 1;
    private static final int MSG_RESET = 2;
    private static final int MSG_START_RECORDING = 3;
    private static final int MSG_ENABLE_RECORD = 4;
    private static final int MSG_SHOW_RECORD_BUTTON = 5;
    private static final int MSG_HIDE_RECORD_BUTTON = 6;
    private static final int MSG_STOP_KEEP_SCREEN = 7;
    static final int MSG_SHOW_ERROR = 8;
    static final int MSG_DISMISS_LOADING = 9;
    /**
     * Posted on handler 500 ms after a preview is created; onLoadingDone removes it if loading
     * finishes first.
     */
    private static final Runnable keepScreenOnTask = new ARemojiKeepScreenTask();
    private static final Runnable resetTask = new ARemojiResetTask();
    static final Runnable restartTask = new ARemojiRestartTask();
    /**
     * Static state shared with the helper classes in this package; a second panel instance
     * overwrites these fields.
     */
    static Context appContext;
    static LinearLayout loadView;
    private static FrameLayout detectFrame;
    private static ArrayList<String> requiredPermissions;
    /**
     * Set true only when MSG_START_RECORDING is handled; while false, onEmojiSelected shows the
     * upgrade prompt instead of switching emoji.
     */
    static boolean isReady;
    static View arView;
    /**
     * Resource name of the emoji in use, reported in share analytics; refreshed on each selection
     * and in showPanelContent.
     */
    static String currentEmoji = "";
    static VideoView videoView;
    static ImageView recordButton;
    static ImageView replayButton;
    ImageView pauseButton;
    TextView recordTime;
    static long videoLength;
    /**
     * Pixel sizes read once from dimension resources in the constructor, then scaled for the host
     * through getDimenFromHost or getDimenByIndex when layouts are applied.
     */
    private final int stickerIconSize;
    private final int stickerTextHeight;
    private final int stickerButtonHeight;
    private final int downloadButtonWidth;
    private final int recordButtonMargin;
    private final int shareButtonMargin;
    private final int detectFrameMargin;
    private final int buttonWidth;
    private ARemojiCategoryAdapter categoryAdapter;
    /**
     * True once startPreview has built a preview; onEmojiSelected then swaps the resource inside
     * the running engine instead of building a new view.
     */
    private boolean isLoaded = false;
    /**
     * True from startPreview until stopAndReset or MSG_START_RECORDING; it blocks panel switching
     * and stops onPanelOpened from rebuilding the preview.
     */
    static boolean isPlaying;
    /**
     * While set, onRecordingResumed and onRecordingStopped ignore engine events; restartRecording
     * and stopAndReset clear it.
     */
    boolean isPaused = false;
    private Handler uiHandler = new ARemojiMessageHandler(this);
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView loadProgress;
    private ImageView detectImage;
    static ARemojiHandler handler;
    CountDownTimer recordTimer;
    public static final String UPDATE_INAPP_KEY = "updateInapp";

    /**
     * Turns engine events into view changes on the handler's thread. Every case touches only
     * static views, so it works without dereferencing the weak panel reference.
     */
    static class ARemojiHandler extends Handler {
        WeakReference<ARemojiPanel> outerRef;

        public ARemojiHandler(ARemojiPanel panel) {
            outerRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            if (outerRef == null) {
                return;
            }
            switch (msg.what) {
                // Recording has started: hide the loader, keep the screen on and clear isPlaying
                // so the user can leave the panel again.
                case MSG_START_RECORDING:
                    isReady = true;
                    loadView.setVisibility(View.GONE);
                    arView.setKeepScreenOn(true);
                    isPlaying = false;
                    break;

                // Recording stopped: the record button returns and the face detection frame goes
                // away.
                case MSG_SHOW_RECORD_BUTTON:
                    arView.setKeepScreenOn(true);
                    recordButton.setVisibility(View.VISIBLE);
                    detectFrame.setVisibility(View.GONE);
                    break;

                case MSG_STOP_KEEP_SCREEN:
                    arView.setKeepScreenOn(false);
                    break;

                // The engine is ready after a resource switch: re-enable the record button that
                // onEmojiSelected disabled.
                case MSG_ENABLE_RECORD:
                    loadView.setVisibility(View.GONE);
                    recordButton.setEnabled(true);
                    break;

                case MSG_HIDE_RECORD_BUTTON:
                    recordButton.setVisibility(View.GONE);
                    detectFrame.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected ArrayList<SmileyItem> loadItems(
            ARemojiCategory category, int categoryIndex) {
        return getCategoryItems(category, categoryIndex);
    }

    @Override
    protected ARemojiCategory[] getCategories() {
        return getARemojiCategories();
    }

    /**
     * Order matters: handler and appContext must exist before initViews, because the category
     * adapter and the views depend on them, and the dimension fields are set before any layout
     * code reads them.
     */
    public ARemojiPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.AREMOJI, controller);
        handler = new ARemojiHandler(this);
        appContext = context.getApplicationContext();
        stickerIconSize = resources.getDimensionPixelSize(R.dimen.tp_download_default_sticker_iv_size);
        stickerTextHeight = resources.getDimensionPixelSize(R.dimen.tp_downlaod_default_sticker_tv_height);
        stickerButtonHeight = resources.getDimensionPixelSize(R.dimen.tp_downlaod_default_sticker_btn_height);
        downloadButtonWidth = resources.getDimensionPixelSize(R.dimen.tp_downlaod_default_aremoji_btn_width);
        recordButtonMargin = resources.getDimensionPixelSize(R.dimen.tp_aremoji_record_view_btn_margin);
        shareButtonMargin = resources.getDimensionPixelSize(R.dimen.tp_aremoji_share_view_btn_margin);
        detectFrameMargin = resources.getDimensionPixelSize(R.dimen.tp_aremoji_detect_frame_margin);
        buttonWidth = resources.getDimensionPixelSize(R.dimen.tp_aremoji_btn_width);

        initPermissions();
        initViews();
    }

    /**
     * All four permissions must be granted before showPanelContent builds anything; the whole list
     * is requested together.
     */
    private void initPermissions() {
        requiredPermissions = new ArrayList<>();
        requiredPermissions.add(Manifest.permission.CAMERA);
        requiredPermissions.add(Manifest.permission.RECORD_AUDIO);
        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Hides the normal emoji pager, tab bar and bottom bar so that only the AR view shows, and
     * starts the spinning loader right away.
     */
    private void initViews() {
        categoryAdapter = new ARemojiCategoryAdapter(appContext);
        categoryAdapter.setOnCategoryClickListener(this);

        contentPager.setVisibility(View.GONE);
        tabBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        aremojiView.setVisibility(View.VISIBLE);
        detectFrame = (FrameLayout) aremojiView.findViewById(R.id.detect_frame);
        detectImage = (ImageView) aremojiView.findViewById(R.id.detect_img);
        loadView = (LinearLayout) aremojiView.findViewById(R.id.aremoji_load_view);
        loadProgress = (ImageView) aremojiView.findViewById(R.id.aremoji_load_progress);

        Animation rotateAnim = AnimationUtils.loadAnimation(appContext, R.anim.extract_progress);
        loadProgress.startAnimation(rotateAnim);

        bindViews();
    }

    @Override
    protected EmojiAdapter createAdapter() {
        return new ARemojiPage(this, getController());
    }

    protected ARemojiCategory[] getARemojiCategories() {
        return ARemojiCategory.values();
    }

    /**
     * Returns null, so the base class gets no smiley items for any AR category.
     */
    protected ArrayList<SmileyItem> getCategoryItems(ARemojiCategory category, int categoryIndex) {
        return null;
    }

    @Override
    protected void onPanelOpened(EmojiAdapter adapter) {
        // A preview is already running, so reopening the panel keeps it rather than requesting
        // permissions and rebuilding.
        if (isPlaying) {
            return;
        }
        showPanelContent();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onEmojiSelected(String category) {
        if (!Engine.isInitialized()) {
            return;
        }
        currentEmoji = ARemojiResourceManager.getInstance(appContext).getResourceName(category);

        if (!isReady) {
            showUpgradePrompt();

            return;
        }

        if (needsDownload(category)) {
            // A preview may be running under the prompt, so it is torn down first to free the
            // camera.
            if (isLoaded) {
                stopAndReset();
            }
            showDownloadPrompt(category);
        } else if (isCameraUnavailable()) {
            if (isLoaded) {
                stopAndReset();
            }
            showCameraWarning();
        } else if (isLoaded) {
            // The in-place swap keeps the current preview. The loader stays up and recording stays
            // disabled until the engine calls onRecordingReady.
            loadView.setVisibility(View.VISIBLE);
            Animation rotateAnim = AnimationUtils.loadAnimation(appContext, R.anim.extract_progress);
            loadProgress.startAnimation(rotateAnim);

            recordButton.setEnabled(false);
            byte[] resourceContent;
            int resourceVersion;
            // Built-in emoji take their bytes and version from the raw resource tables below; the
            // other branch reads them from the resource manager's model info.
            if (isBuiltInModel()) {
                resourceContent = loadResourceBytes(category);
                resourceVersion = getModelVersion(category);
            } else {
                ARemojiModelInfo modelInfo =
                        ARemojiResourceManager.getInstance(appContext).getModelInfo(category);

                resourceContent = modelInfo.getResourceBytes();
                resourceVersion = modelInfo.resourceVersion;
            }
            com.daltedex.aremoji.core.ARemojiEngine.getInstance().switchResource(
                    resourceContent, resourceVersion);
        } else {
            startPreview();
        }
    }

    @Override
    public boolean canSwitchPanel() {
        return !isPlaying;
    }

    @Override
    protected void onHide() {
        stopAndReset();
        resetControls();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_SHOW_ERROR);
        }
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void release() {
        stopAndReset();
        resetControls();
        ARemojiResourceManager.getInstance(appContext).release();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_SHOW_ERROR);
        }
    }

    /**
     * The pause, share and back listeners each receive this panel; the timer is created here, and
     * resetControls cancels it.
     */
    private void bindViews() {
        recordButton = (ImageView) aremojiView.findViewById(R.id.aremoji_btn_record);
        pauseButton = (ImageView) aremojiView.findViewById(R.id.aremoji_btn_pause);
        recordTime = (TextView) aremojiView.findViewById(R.id.aremoji_record_time);
        shareButton = (ImageView) aremojiView.findViewById(R.id.aremoji_btn_share);
        replayButton = (ImageView) aremojiView.findViewById(R.id.aremoji_btn_replay);
        backButton = (ImageView) aremojiView.findViewById(R.id.aremoji_btn_back);
        backButton.setImageDrawable(
                AppEnvironment.getInstance().getSkinManager().getDrawable(R.drawable.ic_ar_back,
                        RendingColorPosition.AREMOJI_BTN_BACK_ICON));

        recordTimer = new ARemojiRecordTimer(this, 10720L, 1000L);
        recordButton.setOnClickListener(new ARemojiRecordClickListener(this));
        pauseButton.setOnClickListener(new ARemojiPauseClickListener(this));
        shareButton.setOnClickListener(new ARemojiShareClickListener(this));
        backButton.setOnClickListener(new ARemojiBackClickListener(this));
    }

    /**
     * The 30 s MSG_STOP_KEEP_SCREEN works as a fail-safe: if no stop callback removes it, the
     * screen still stops staying on. Controls are hidden before the engine starts so they do not
     * show during capture.
     */
    final void startRecording() {
        com.daltedex.aremoji.core.ARemojiEngine.getInstance().prepareRecording();

        Message msg = handler.obtainMessage(MSG_STOP_KEEP_SCREEN);
        handler.sendMessageDelayed(msg, 30000L);

        backButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        detectFrame.setVisibility(View.VISIBLE);
        aremojiCategoryBar.setVisibility(View.VISIBLE);

        com.daltedex.aremoji.core.ARemojiEngine.getInstance().startRecording(appContext);
    }

    /**
     * After capture, swaps the record controls for share and back.
     */
    final void showPlaybackControls() {
        recordButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        recordTime.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * A View can have only one parent, and addView throws if it already has one, so the view is
     * detached first; the container is then cleared so it holds only this preview.
     */
    private void showEmojiView(View view, ViewGroup.LayoutParams params) {
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        previewContainer.removeAllViews();
        if (params != null) {
            previewContainer.addView(view, params);
        } else {
            previewContainer.addView(view);
        }

    }

    /**
     * Stops at the first permission the manager reports missing; an empty list returns true.
     */
    private static boolean hasPermissions(ArrayList<String> permissions) {
        for (String permission : permissions) {
            if (!AppEnvironment.getInstance().getPermissionManager().hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    void showPanelContent() {
        // If anything is missing, it installs a permission callback, requests all four permissions
        // and returns without touching the layout.
        if (!hasPermissions(requiredPermissions)) {
            AppEnvironment.getInstance().getPermissionManager()
                    .setPermissionListener(new ARemojiPermissionCallback(this));
            AppEnvironment.getInstance().getPermissionManager().requestPermissions(requiredPermissions, true);
            return;
        }
        // Registers for download and install events, then sizes the category bar and the control
        // buttons for the host keyboard.
        ARemojiResourceManager.getInstance(appContext).setCallback(this);
        int width = resources.getDimensionPixelSize(R.dimen.tp_sticker_category_item_width);
        ViewLayoutUtils.setWidth(aremojiCategoryBar, getDimenFromHost(width));

        RecyclerView aremojiCategoryView =
                (RecyclerView) aremojiCategoryBar.findViewById(R.id.lv_aremoji_category);
        aremojiCategoryView.setLayoutManager(new GridLayoutManager(appContext, 1));
        aremojiCategoryView.setAdapter(categoryAdapter);
        RecyclerView.ItemAnimator animator = aremojiCategoryView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        int recordButtonMarginInHost = getDimenFromHost(recordButtonMargin);
        int shareButtonMarginInHost = getDimenFromHost(shareButtonMargin);
        int detectFrameMarginInHost = getDimenByIndex(detectFrameMargin);
        int buttonWidthInHost = getDimenByIndex(buttonWidth);

        ViewLayoutUtils.setSize(recordButton, buttonWidthInHost, buttonWidthInHost);
        ViewLayoutUtils.setSize(pauseButton, buttonWidthInHost, buttonWidthInHost);
        ViewLayoutUtils.setSize(recordTime, buttonWidthInHost, buttonWidthInHost);
        ViewLayoutUtils.setSize(backButton, buttonWidthInHost, buttonWidthInHost);
        ViewLayoutUtils.setSize(shareButton, buttonWidthInHost, buttonWidthInHost);
        ViewLayoutUtils.setSize(replayButton, buttonWidthInHost, buttonWidthInHost);
        ViewLayoutUtils.setMargin(detectImage, detectFrameMarginInHost);

        // Record, pause and the timer label share one bottom margin, so they line up where they
        // swap in for each other; share and back share the other margin.
        ViewLayoutUtils.setBottomMargin(recordButton, recordButtonMarginInHost);
        ViewLayoutUtils.setBottomMargin(pauseButton, recordButtonMarginInHost);
        ViewLayoutUtils.setBottomMargin(recordTime, recordButtonMarginInHost);

        ViewLayoutUtils.setBottomMargin(shareButton, shareButtonMarginInHost);
        ViewLayoutUtils.setBottomMargin(backButton, shareButtonMarginInHost);

        // setting 626 holds the currently selected AR emoji
        String category = Settings.getInstance().getStringSetting(626);
        currentEmoji = ARemojiResourceManager.getInstance(appContext).getResourceName(category);

        // Same priority as onEmojiSelected, but it starts from the stored selection and no preview
        // is running yet.
        if (needsDownload(category)) {
            showDownloadPrompt(category);
        } else if (isCameraUnavailable()) {
            showCameraWarning();
        } else {
            startPreview();
        }
    }

    /**
     * Stops recording and the camera, then releases the engine. arView is switched off before the
     * reference is dropped so the window stops staying awake. resetTask is posted on a new Handler
     * bound to the calling thread's looper, so it runs after the current message finishes.
     */
    private void stopAndReset() {
        com.daltedex.aremoji.core.ARemojiEngine.getInstance().stopRecording();
        com.daltedex.aremoji.core.ARemojiEngine.getInstance().stopCamera(appContext);
        com.daltedex.aremoji.core.ARemojiEngine.getInstance().release();

        isLoaded = false;
        isPlaying = false;
        isPaused = false;
        if (arView != null) {
            arView.setKeepScreenOn(false);
            arView = null;
        }
        videoView = null;

        new Handler().post(resetTask);
    }

    /**
     * Returns the controls to their starting state: the loader and detect frame show, every action
     * button is hidden, and the record countdown is cancelled.
     */
    private void resetControls() {
        recordButton.setVisibility(View.GONE);
        aremojiCategoryBar.setVisibility(View.VISIBLE);
        warningView.setVisibility(View.GONE);
        downloadView.setVisibility(View.GONE);

        loadView.setVisibility(View.VISIBLE);
        detectFrame.setVisibility(View.VISIBLE);

        pauseButton.setVisibility(View.GONE);
        recordTime.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        recordTimer.cancel();
    }

    /**
     * Fills the shared download view for one category. The icon comes from the stored selection
     * and the title from the category argument.
     */
    private void showDownloadPrompt(String category) {
        contentPager.setVisibility(View.GONE);
        detectFrame.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);

        ImageView stickerIcon = (ImageView) downloadView.findViewById(R.id.iv_download_aremoji);
        ViewLayoutUtils.setSize(stickerIcon, getDimenFromHost(stickerIconSize), getDimenFromHost(stickerIconSize));
        int categoryIcon = getCategoryIconRes();
        if (categoryIcon != -1) {
            stickerIcon.setImageDrawable(appContext.getResources().getDrawable(categoryIcon));
        }

        TTextView stickerTitle =
                (TTextView) downloadView.findViewById(R.id.tv_download_aremoji);
        ViewLayoutUtils.setHeight(stickerTitle, getDimenFromHost(stickerTextHeight));
        stickerTitle.setTextSize(getDimenFromHost(16));
        stickerTitle.setText(
                ResourceUtils.getString(appContext, R.string.tp_aremoji_download_msg,
                        getCategoryDisplayName(category)));

        TTextView stickerDownload =
                (TTextView) downloadView.findViewById(R.id.btn_aremoji_download);
        ViewLayoutUtils.setSize(stickerDownload, getDimenFromHost(downloadButtonWidth), getDimenFromHost(stickerButtonHeight));
        stickerDownload.setTextSize(getDimenFromHost(14));
        stickerDownload.setPadding(0, 0, 0, 0);

        // If a download for this category is already running, the button is shown disabled with
        // the downloading text and no click listener is attached, so a second download cannot
        // start from here.
        if (!ARemojiResourceManager.getInstance(appContext).isDownloading(category)) {
            stickerDownload.setEnabled(true);
            stickerDownload.setText(
                    ResourceUtils.getString(appContext, R.string.tp_aremoji_download_btn_text));
            stickerDownload.setOnClickListener(
                    new ARemojiDownloadClickListener(this, stickerDownload, category));
        } else {
            stickerDownload.setText(
                    ResourceUtils.getString(appContext, R.string.tp_aremoji_downloading_btn_text));
            stickerDownload.setEnabled(false);
        }

        downloadView.setVisibility(View.VISIBLE);
    }

    private void showCameraWarning() {
        if (warningView != null) {
            warningView.setVisibility(View.VISIBLE);
        }
        if (warningText != null) {
            String cameraWarning =
                    ResourceUtils.getString(appContext,
                            R.string.tp_aremoji_warning_camera_issue_frontscreen);
            warningText.setText(cameraWarning);
        }
    }

    /**
     * Builds the live preview inside the keyboard area. The detect frame is a square whose side is
     * the smaller of the width and the height left below the visible top bar. Example: a keyboard
     * of 1080x900 with a 120 px top bar gives 1080x780 and a 780 px frame.
     */
    private void startPreview() {
        if (!Engine.isInitialized())
            return;
        // Marked loaded before the engine call, so a later selection switches resources instead of
        // creating a second preview.
        isLoaded = true;

        loadView.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);
        detectFrame.setVisibility(View.VISIBLE);
        downloadView.setVisibility(View.GONE);
        Animation rotateAnim = AnimationUtils.loadAnimation(appContext, R.anim.extract_progress);
        loadProgress.startAnimation(rotateAnim);

        FrameLayout.LayoutParams preViewParams = (FrameLayout.LayoutParams) previewContainer.getLayoutParams();
        int screenWidth =
                Engine.getInstance().getWidgetManager().getKeyboardView().getWidth();
        int screenHeight =
                Engine.getInstance().getWidgetManager().getKeyboardView().getHeight();
        if (!Engine.getInstance().getWindowLayoutManager().isTopBarHidden()) {
            screenHeight =
                    screenHeight - Engine.getInstance().getWidgetManager().getTopBar().getHeight();
        }

        int detectFrameSideLen;
        if (screenWidth <= screenHeight) {
            detectFrameSideLen = screenWidth;
        } else {
            detectFrameSideLen = screenHeight;
        }
        preViewParams.width = screenWidth;
        preViewParams.height = screenHeight;
        previewContainer.setLayoutParams(preViewParams);

        FrameLayout.LayoutParams detectFrameParams =
                (FrameLayout.LayoutParams) detectFrame.getLayoutParams();
        detectFrameParams.width = detectFrameSideLen;
        detectFrameParams.height = detectFrameSideLen;
        detectFrame.setLayoutParams(detectFrameParams);

        byte[] modelContent;
        byte[] resourceContent;
        int resourceVersion;

        String category = Settings.getInstance().getStringSetting(626);
        // Built-in emoji use the bundled raw model plus per-category resource bytes and version;
        // the other branch takes all three from the resource manager.
        if (isBuiltInModel()) {
            modelContent = com.daltedex.aremoji.core.RawResourceUtils.readBytes(
                    appContext, R.raw.aremoji_model);

            resourceContent = loadResourceBytes(category);
            resourceVersion = getModelVersion(category);
        } else {
            ARemojiModelInfo modelInfo =
                    ARemojiResourceManager.getInstance(appContext).getModelInfo(category);
            modelContent = modelInfo.getModelBytes();

            resourceContent = modelInfo.getResourceBytes();
            resourceVersion = modelInfo.resourceVersion;
        }
        EventLogger.getInstance(appContext).logValue("APP_AREMOJI_MODEL_USE",
                ARemojiResourceManager.getInstance(appContext).getResourceName(category),
                AREMOJI_PAGE_NAME);
        arView = com.daltedex.aremoji.core.ARemojiEngine.getInstance().createPreviewView(appContext, modelContent,
                resourceContent, resourceVersion, screenWidth, screenHeight);
        // From here until recording starts, canSwitchPanel returns false. The panel must be set as
        // listener so the engine's loading and recording callbacks arrive.
        isPlaying = true;
        com.daltedex.aremoji.core.ARemojiEngine.getInstance().setListener(this);

        FrameLayout.LayoutParams arViewParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        showEmojiView(arView, arViewParams);
        // Applies the keep-screen-on task after 500 ms unless onLoadingDone cancels it.
        handler.postDelayed(keepScreenOnTask, 500);
    }

    private boolean isBuiltInModel() {
        return true;
    }

    /**
     * The context argument is not used; the engine is always given appContext.
     */
    void pauseRecording(Context context) {
        com.daltedex.aremoji.core.ARemojiEngine.getInstance().pauseRecording(appContext);
    }

    /**
     * Stops recording and the camera without releasing the engine, then waits 500 ms before
     * restartTask runs. Hiding the panel in that window cancels the restart through
     * removeCallbacksAndMessages.
     */
    void restartRecording(Context context) {
        isPaused = false;
        com.daltedex.aremoji.core.ARemojiEngine.getInstance().stopRecording();
        com.daltedex.aremoji.core.ARemojiEngine.getInstance().stopCamera(appContext);
        handler.postDelayed(restartTask, 500);
    }

    /**
     * Shares the recorded video through ACTION_SEND. If the engine returns no URI for the video
     * file, the method returns before logging or launching anything.
     */
    void shareVideo(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        intent.putExtra(Intent.EXTRA_TITLE, "title");

        Uri uri =
                com.daltedex.aremoji.core.ARemojiEngine.getShareUri(context,
                        new File(com.daltedex.aremoji.core.ARemojiEngine.getInstance().getVideoPath(appContext)));
        if (uri == null)
            return;

        // The MIME type comes from the content resolver for that URI. NEW_TASK is required because
        // the activity is started from an application context, not from an Activity.
        intent.setType(context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String editorPkgName = Engine.getInstance().getEditor().getEditorPackageName();

        logEventWithParams("APP_AREMOJI_SHARE_CLICK", createShareParams(currentEmoji, videoLength, editorPkgName));

        // in case we can share to specific application, do not show the chooser but share directly.
        if (TextUtils.equals(editorPkgName, "com.facebook.orca")
                || TextUtils.equals(editorPkgName, "com.whatsapp")
                || TextUtils.equals(editorPkgName, "jp.naver.line.android")) {
            // For three known editor packages, setPackage sends the share straight to the app
            // being typed in.
            intent.setPackage(editorPkgName);
            appContext.startActivity(intent);
        } else if (TextUtils.equals(editorPkgName, "com.tencent.mm")) {
            // This package gets an explicit share activity component instead of a package filter.
            intent.setComponent(new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"));
            appContext.startActivity(intent);
        } else {
            // In every other case a chooser is used. The chooser intent does not take the inner
            // intent's flags, so it needs its own NEW_TASK.
            Intent newIntent =
                    Intent.createChooser(intent, ResourceUtils.getString(
                            appContext, R.string.widget_title_share));
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(newIntent);
        }
    }

    /**
     * Reuses the download view with upgrade text and turns off the category bar, so no other emoji
     * can be selected while the prompt shows.
     */
    final void showUpgradePrompt() {
        contentPager.setVisibility(View.GONE);
        aremojiCategoryBar.setEnabled(false);

        detectFrame.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);

        ImageView stickerIcon = (ImageView) downloadView.findViewById(R.id.iv_download_aremoji);
        ViewLayoutUtils.setSize(stickerIcon, getDimenFromHost(stickerIconSize), getDimenFromHost(stickerIconSize));
        int categoryIcon = getCategoryIconRes();
        if (categoryIcon != -1) {
            stickerIcon.setImageDrawable(appContext.getResources().getDrawable(categoryIcon));
        }

        TTextView stickerTitle = (TTextView) downloadView.findViewById(R.id.tv_download_aremoji);
        ViewLayoutUtils.setHeight(stickerTitle, getDimenFromHost(stickerTextHeight));
        stickerTitle.setTextSize(getDimenFromHost(16));
        stickerTitle.setText(ResourceUtils.getString(appContext, R.string.tp_aremoji_need_upgrade));

        TTextView stickerDownload = (TTextView) downloadView.findViewById(R.id.btn_aremoji_download);
        ViewLayoutUtils.setSize(stickerDownload, getDimenFromHost(downloadButtonWidth), getDimenFromHost(stickerButtonHeight));
        stickerDownload.setTextSize(getDimenFromHost(14));
        stickerDownload.setPadding(0, 0, 0, 0);
        stickerDownload.setText(ResourceUtils.getString(appContext, R.string.tp_aremoji_upgrade));
        stickerDownload.setOnClickListener(new ARemojiUpgradeClickListener(this));

        downloadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordingStarted() {
        Message msg = handler.obtainMessage(MSG_START_RECORDING);
        handler.sendMessage(msg);

        Message msg2 = handler.obtainMessage(MSG_STOP_KEEP_SCREEN);
        handler.sendMessageDelayed(msg2, 30000);
    }

    @Override
    public void onRecordingError() {
        // The message is obtained from handler, but sendMessage sets its target to uiHandler, so
        // uiHandler's error handling receives it.
        Message msg = handler.obtainMessage(MSG_SHOW_ERROR);
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onCameraError() {
        Message msg = handler.obtainMessage(MSG_SHOW_ERROR);
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onRecordingReady() {
        Message msg = handler.obtainMessage(MSG_ENABLE_RECORD);
        handler.sendMessage(msg);
    }

    @Override
    public void onRecordingResumed() {
        // Pause events also arrive here; while paused, the record controls stay as the pause flow
        // left them.
        if (isPaused) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_HIDE_RECORD_BUTTON);
        handler.sendMessage(msg);

        // in case error call back to stop keep screen on
        Message msg2 = handler.obtainMessage(MSG_STOP_KEEP_SCREEN);
        handler.sendMessageDelayed(msg2, 30000);
    }

    @Override
    public void onRecordingStopped() {
        if (isPaused) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_SHOW_RECORD_BUTTON);
        // cancel the scheduled keep-screen-off message
        handler.removeMessages(MSG_STOP_KEEP_SCREEN);

        handler.sendMessage(msg);
    }

    @Override
    public void onLoadingDone() {
        handler.removeCallbacks(keepScreenOnTask);
        Message msg = handler.obtainMessage(MSG_DISMISS_LOADING);
        uiHandler.sendMessage(msg);
    }

    /**
     * True only when the emoji is not built in and the resource manager also reports that it needs
     * a download.
     */
    private boolean needsDownload(String category) {
        return !isBuiltInModel() &&
                ARemojiResourceManager.getInstance(appContext).needsDownload(category);
    }

    private boolean isCameraUnavailable() {
        // Reduces to "AppEnvironment not initialized, or camera not supported, or camera has an
        // issue".
        return (!AppEnvironment.isInitialized() ||
                !AppEnvironment.getInstance().getDeviceConfig().isCameraSupported()) ||
                (!AppEnvironment.isInitialized() ||
                        AppEnvironment.getInstance().getDeviceConfig().hasCameraIssue());
    }

    /**
     * Matches the stored selection by suffix and returns -1 when none match; callers then leave
     * the icon's current drawable as it is.
     */
    private int getCategoryIconRes() {
        String category = Settings.getInstance().getStringSetting(626);
        if (category.endsWith("keyboard_aremoji_bear")) {
            return R.drawable.tp_aremoji_category_icon_bear;
        } else if (category.endsWith("keyboard_aremoji_gorilla")) {
            return R.drawable.tp_aremoji_category_icon_gorilla;
        } else if (category.endsWith("keyboard_aremoji_gingerbread")) {
            return R.drawable.tp_aremoji_category_icon_gingerman;
        } else if (category.endsWith("keyboard_aremoji_capsule")) {
            return R.drawable.tp_aremoji_category_icon_capsule;
        } else if (category.endsWith("keyboard_aremoji_tiger")) {
            return R.drawable.tp_aremoji_category_icon_tiger;
        } else if (category.endsWith("keyboard_aremoji_deer")) {
            return R.drawable.tp_aremoji_category_icon_deer;
        } else if (category.endsWith("keyboard_aremoji_frog")) {
            return R.drawable.tp_aremoji_category_icon_frog;
        } else if (category.endsWith("keyboard_aremoji_koala")) {
            return R.drawable.tp_aremoji_category_icon_koala;
        } else {
            return -1;
        }
    }

    /**
     * Example: a key ending in keyboard_aremoji_deer maps to the deer name string. With no suffix
     * match the id stays 0 and is passed on as is.
     */
    private String getCategoryDisplayName(String category) {
        int categoryId = 0;
        if (category.endsWith("keyboard_aremoji_bear")) {
            categoryId = R.string.tp_aremoji_resouce_name_bear;
        } else if (category.endsWith("keyboard_aremoji_gorilla")) {
            categoryId = R.string.tp_aremoji_resouce_name_gorilla;
        } else if (category.endsWith("keyboard_aremoji_gingerbread")) {
            categoryId = R.string.tp_aremoji_resouce_name_gingerbread;
        } else if (category.endsWith("keyboard_aremoji_capsule")) {
            categoryId = R.string.tp_aremoji_resouce_name_capsule;
        } else if (category.endsWith("keyboard_aremoji_tiger")) {
            categoryId = R.string.tp_aremoji_resouce_name_tiger;
        } else if (category.endsWith("keyboard_aremoji_deer")) {
            categoryId = R.string.tp_aremoji_resouce_name_deer;
        } else if (category.endsWith("keyboard_aremoji_frog")) {
            categoryId = R.string.tp_aremoji_resouce_name_frog;
        } else if (category.endsWith("keyboard_aremoji_koala")) {
            categoryId = R.string.tp_aremoji_resouce_name_koala;
        }
        return ResourceUtils.getString(appContext, categoryId);
    }

    /**
     * Only four suffixes have bundled resources. Example: a key ending in keyboard_aremoji_frog
     * reads the frog raw file; any other key leaves the id at 0.
     */
    private byte[] loadResourceBytes(String category) {
        int resourceId = 0;
        if (category.endsWith("keyboard_aremoji_tiger")) {
            resourceId = R.raw.aremoji_resource_tiger;
        } else if (category.endsWith("keyboard_aremoji_deer")) {
            resourceId = R.raw.aremoji_resource_deer;
        } else if (category.endsWith("keyboard_aremoji_frog")) {
            resourceId = R.raw.aremoji_resource_frog;
        } else if (category.endsWith("keyboard_aremoji_koala")) {
            resourceId = R.raw.aremoji_resource_koala;
        }
        return com.daltedex.aremoji.core.RawResourceUtils.readBytes(appContext, resourceId);
    }

    /**
     * Resource format version for the engine; it returns 1 for the same four suffixes that
     * loadResourceBytes maps and 0 for all others.
     */
    private int getModelVersion(String category) {
        if (category.endsWith("keyboard_aremoji_deer") ||
                category.endsWith("keyboard_aremoji_tiger") ||
                category.endsWith("keyboard_aremoji_frog") ||
                category.endsWith("keyboard_aremoji_koala")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onEmojiUpdated(String emojiItem) {
        categoryAdapter.notifyDataSetChanged();

        String currentPackage = Settings.getInstance().getStringSetting(626);
        if (TextUtils.equals(emojiItem, currentPackage)) {
            stopAndReset();
            showPanelContent();
        }
    }

    @Override
    public void onEmojiInstalled(String emojiItem) {
        categoryAdapter.notifyDataSetChanged();

        String currentPackage = Settings.getInstance().getStringSetting(626);
        if (TextUtils.equals(emojiItem, currentPackage)) {
            stopAndReset();
            showPanelContent();
        }
    }

    /**
     * Page path attached to every analytics event this panel logs.
     */
    private static final String AREMOJI_PAGE_NAME = "/UI/APP_AREMOJI/";

    public void logEvent(String name, String value) {
        EventLogger.getInstance(appContext).logValue(name, value, AREMOJI_PAGE_NAME);
    }

    public static void logEventWithParams(String name, Map<String, Object> map) {
        EventLogger.getInstance(appContext).logEvent(name, map, AREMOJI_PAGE_NAME);
    }

    private static final String CURRENT_AR_EMOJI = "current_ar_emoji";
    private static final String VIDEO_LENGTH = "video_length";
    private static final String SHARE_APP = "share_app";
    private static final String ERROR_CODE_1 = "error_code_1";
    private static final String ERROR_CODE_2 = "error_code_2";

    /**
     * Builds the analytics map for video events: the emoji name and the video length under fixed
     * keys.
     */
    public static Map<String, Object> createVideoParams(String name, long length) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(CURRENT_AR_EMOJI, name);
        map.put(VIDEO_LENGTH, length);
        return map;
    }

    /**
     * Share analytics use the same keys as video events, plus the target editor package.
     */
    public Map<String, Object> createShareParams(String name, long length, String targetApp) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(CURRENT_AR_EMOJI, name);
        map.put(VIDEO_LENGTH, length);
        map.put(SHARE_APP, targetApp);
        return map;
    }

    /**
     * Error analytics use the video keys plus two error codes, stored as given.
     */
    public static Map<String, Object> createErrorParams(String name, long length, int code1, int code2) {
        Map<String, Object> map = new HashMap<>();
        map.put(CURRENT_AR_EMOJI, name);
        map.put(VIDEO_LENGTH, length);
        map.put(ERROR_CODE_1, code1);
        map.put(ERROR_CODE_2, code2);
        return map;
    }
}
