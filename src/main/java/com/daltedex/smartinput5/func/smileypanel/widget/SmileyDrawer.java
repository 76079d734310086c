/*
 * Opens and closes the smiley panel in place of the keyboard. showPanel first diverts to the
 * boom-text manager when that pad type is selected. Otherwise it applies the opening settings,
 * installs a SoftSmileyPadView as the window layout manager's external panel, lays it out, resumes
 * its controller and marks the drawer shown. showKeyboard goes the other way: it detaches the pad
 * with a ShowCompleteTask that receives this drawer, refreshes the function bar and brings back
 * any handwriting surface the engine lists. The showInProgress and shown flags are package-visible
 * state that gate both paths.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.smartinput5.actionflow.ActionFlowTracker;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.EmojiSupport;
import com.daltedex.smartinput5.func.smileypanel.emojigif.presenter.EmojiGifModeManager;
import com.daltedex.smartinput5.func.smileypanel.emojigif.presenter.EmojiGifPresenter;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.daltedex.smartinput5.func.smileypanel.loader.SmileyDataLoadTask;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.plugin.PluginStatus;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.smartinput5.ui.WindowLayoutController;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;

public class SmileyDrawer {
  /**
   * Set when a return to the keyboard starts; while it is true, further showKeyboard calls return
   * at once.
   */
  boolean showInProgress = false;
  WindowLayoutManager windowLayoutManager;
  /**
   * Set by showPanel only after the pad's controller has resumed; showKeyboard does nothing while
   * it is false.
   */
  boolean shown = false;
  private boolean initialized = true;
  private boolean dismissing = false;
  private Context context;
  private SoftSmileyPadView smileyPadView;
  private SmileyDataLoadTask loadTask;

  public SmileyDrawer(Context context, AttributeSet attrs) {
    this.context = context;
    smileyPadView = new SoftSmileyPadView(context);
    windowLayoutManager = Engine.getInstance().getWindowLayoutManager();
  }

  public SmileyDrawer(Context context) {
    this(context, null);
  }

  public void showKeyboardWithTransition() {
    showKeyboard(true);
  }

  public void showKeyboard(boolean needTransition) {
    // Re-entry guard, so a second call during the detach transition does not start another one.
    if (showInProgress)
      return;

    if (!isShown())
      return;

    showInProgress = true;
    // detach unregisters the pad from position updates, restores setting 39 if it was saved, and
    // passes ShowCompleteTask to the controller's dismiss as the callback for when it finishes.
    smileyPadView.detach(needTransition, new ShowCompleteTask(this));

    if (Engine.isInitialized()) {
      if (Engine.getInstance().getWidgetManager() != null
          && Engine.getInstance().getWidgetManager().getFunctionBar() != null)
        Engine.getInstance().getWidgetManager().getFunctionBar().refreshState();
    }
    SoftKeyboardView skb = Engine.getInstance().getWidgetManager().getKeyboardView();
    if (skb == null)
      return;
    // Each extra surface element whose name starts with "hand_write_half" either shows the
    // download prompt when handwriting is not installed, or shows the half view if it is not
    // already showing. "hand_write_view" elements are acted on only when handwriting is installed.
    for (int i = 0; i < Engine.getInstance().getSurfaceExtraElementsCount(); i++) {
      String name = Engine.getInstance().getSurfaceExtraElement(i);
      if (name.startsWith("hand_write_half")) {
        if (!AppEnvironment.getInstance().getHandWriteManager().isInstalled()) {
          Engine.getInstance().getHandWriteMaskManager().showDownloadInfo();
        } else {
          if (!Engine.getInstance().getWidgetManager().getHandWriteHalfView().isHandWriteHalfShowing()) {
            Engine.getInstance().getWidgetManager().getHandWriteHalfView().setInputView(skb);
            Engine.getInstance().getWidgetManager().getHandWriteHalfView().showHandWriteHalf();
          }
        }
      } else if (name.startsWith("hand_write_view")) {
        if (AppEnvironment.getInstance().getHandWriteManager().isInstalled()) {
          if (!Engine.getInstance().getWidgetManager().getHandWriteView().isHandWriteViewShowing()) {
            Engine.getInstance().getWidgetManager().getHandWriteView().setInputView(skb);
            Engine.getInstance().getWidgetManager().getHandWriteView().showHandWriteView();
          }
        }
      }
    }
  }

  public void showKeyboardWithoutTransition() {
    showKeyboard(false);
  }

  public void reshowKeyboard() {
    showKeyboardWithTransition();
  }

  public void showPanel() {
    CommercialManager.getInstance().notifyPanelOpen();
    // In game mode the layout manager is told to skip its next candidate update.
    if (KeyboardModeUtils.isGameMode()) {
      Engine.getInstance().getWindowLayoutManager().skipCandidatesUpdate = true;
    }
    boolean isDownLoadGif = EmojiGifPresenter.getInstance().isDownloading();
    boolean isDownloadPlugin = PluginStatus.isDownloading();
    // The boom-text check comes before the shown and download checks, so that pad type never
    // installs the smiley panel view.
    if (isBoomTextMode()) {
      hideAndRestore();
      return;
    }
    // The panel opens only when it is not already shown and neither a GIF download nor a plugin
    // download is running; otherwise the call has no effect.
    if (!isShown() && !isDownLoadGif && !isDownloadPlugin) {
      WindowLayoutController mWidgetManager = Engine.getInstance().getWidgetManager();
      if (mWidgetManager != null) {
        SoftKeyboardView skb = mWidgetManager.getKeyboardView();
        if (skb == null) {
          return;
        }
        // Settings and the candidate bar are updated before the view is attached, so the panel
        // type chosen in applyShowSettings is in place before the layout runs.
        applyShowSettings();

        // Game mode uses the layout manager's in-game panel slot instead of the normal external
        // panel slot.
        if (KeyboardModeUtils.isGameMode()) {
          windowLayoutManager.setExternalPanelInGameView(smileyPadView);
        } else {
          windowLayoutManager.setExternalPanelView(smileyPadView);
        }
        // Layout is computed before setPopParentView and before the controller resumes, so the
        // controller starts with current sizes.
        smileyPadView.relayout(false);
        smileyPadView.setPopParentView(skb);
        mWidgetManager.onSmileyPanelShown();
        try {
          // When the GIF mode manager reports mode 5, the presenter is switched to mode 1 and the
          // mode is refreshed before the pad resumes.
          if (EmojiGifModeManager.getInstance().getMode() == 5) {
            EmojiGifPresenter.getInstance().setMode(1);
            EmojiGifModeManager.getInstance().refreshMode();
          }
          smileyPadView.resumeController();
          // shown becomes true only if the steps above did not throw; on a RuntimeException it
          // stays false, so a later showPanel call tries again.
          shown = true;
          logPluginLoadError();
        } catch (RuntimeException e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
      }
    }
  }

  public boolean isShown() {
    return shown;
  }

  public void dismissPopup() {
    // Hides the Paopao panel popup, but only when the engine and widget manager exist and the
    // popup is currently showing.
    if (Engine.isInitialized() && Engine.getInstance().getWidgetManager() != null) {
      com.daltedex.smartinput5.func.paopaopanel.PaopaoPanelPopup statePopup = Engine.getInstance()
          .getWidgetManager().getPaopaoPopup(false);
      if (statePopup != null && statePopup.isShowing()) {
        statePopup.hidePanel();
      }
    }
  }

  public void release() {
  }


  /**
   * Logs an event when setting 472 holds a non-empty plugin id that the smiley manager reports as
   * not loaded.
   */
  private void logPluginLoadError() {
    String pluginId = Settings.getInstance().getStringSetting(472);
    if (!TextUtils.isEmpty(pluginId)) {
      if (!AppEnvironment.getInstance().getSmileyManager().isPluginLoaded(pluginId)) {
        EventLogger.getInstance(context).logValue("EMOJI_PANEL/EMOJI_LOAD_PLUGIN_ERROR", pluginId, "/UI/");
      }
    }
  }

  /**
   * Runs when the panel opens and also on the boom-text path. It refreshes candidates, clears flag
   * 249 if it is set, and stores the SDK level in 331 and emoji support in 350. It then stores the
   * smiley manager's panel type in 313 and records the panel as opened.
   */
  private void applyShowSettings() {
    Engine.getInstance().getWidgetManager().getCandidateManager().update(true, true);
    if (Settings.getInstance().getBoolSetting(249)) {
      Settings.getInstance().setBoolSetting(249, false);
    }
    // Build.VERSION.SDK is a string, so it is parsed to an int before it is stored.
    Settings.getInstance().setIntSetting(331, Integer.parseInt(android.os.Build.VERSION.SDK));
    Settings.getInstance().setBoolSetting(350, EmojiSupport.isEmojiSupported());
    AppEnvironment.getInstance().getSmileyManager().initPanelType();
    int panelType = AppEnvironment.getInstance().getSmileyManager().getPanelType();
    Settings.getInstance().setIntSetting(313, panelType, false);
    ActionFlowTracker.getInstance().trigger("KEYBOARD_EMOJI_OPEN_END", context);
    EmojiGifModeManager.getInstance().setPanelShowing(true);
    EventLogger.getInstance(context).logValue("EMOJI_PANEL/SMILEY_DRAWER", "SHOW", "/UI/");
    AppEnvironment.getInstance().getSmileyManager().setShowGuide(false);
    AppEnvironment.getInstance().getSmileyManager().setPanelOpened(true);
  }

  private void loadDataIfNeeded() {
    // A new SmileyDataLoadTask is created and started each time plugin data is not ready; loadTask
    // holds only the most recent one.
    if (!PluginStatus.isDataReady()) {
      loadTask = new SmileyDataLoadTask(context);
      loadTask.execute();
    }
  }

  final void hidePanel() {
    // Any GIF mode other than 1 marks the GIF content for reload the next time the panel opens.
    if (EmojiGifModeManager.getInstance().getMode() != 1)
      EmojiGifModeManager.getInstance().setNeedReload(true);
    AppEnvironment.getInstance().getSmileyManager().onPanelClosed();
    EmojiGifModeManager.getInstance().setPanelShowing(false);
    smileyPadView.pauseController();
    // The boom-text manager is dismissed only while no plugin download is running.
    if (!PluginStatus.isDownloading()) {
      Engine.getInstance().getWidgetManager().getBoomTextManager().dismiss(true);
    }
  }

  private boolean isBoomTextMode() {
    // Compares setting 229 with the boom-text pad title; equals is called on the setting value, so
    // that value must be non-null.
    return Settings.getInstance().getStringSetting(229).
        equals(SoftSmileyPadType.EMOJI_BOOMTEXT.getTitle());
  }

  private void hideAndRestore() {
    // showKeyboard(false) returns early unless the panel is shown, so from showPanel this step
    // only takes effect if the panel was already open.
    showKeyboard(false);
    applyShowSettings();
    Engine.getInstance().getWidgetManager().getBoomTextManager().show();
  }
}
