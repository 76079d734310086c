/*
 * Process-wide singleton that connects the keyboard to the commercial components. Text, toggle
 * state and visibility go into Rx relays, are forwarded as messages to a main-looper handler, and
 * reach the static listener sets. Selection, argument, day and experiment events are posted as
 * messages that the handler passes to dispatchMessage, which hands each one to the components that
 * accept its code. Settings, panel, host and bar start as no-op objects and are swapped in through
 * the setters; until real settings report enabled, selection events and component dispatch do
 * nothing.
 */
package com.daltedex.touchpal.commercial.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.daltedex.touchpal.TouchPalCore;
import com.daltedex.touchpal.commercial.core.noop.NoopBarController;
import com.daltedex.touchpal.commercial.core.noop.NoopHost;
import com.daltedex.touchpal.commercial.core.noop.NoopPanelState;
import com.daltedex.touchpal.commercial.core.noop.NoopSettings;
import com.daltedex.touchpal.commercial.component.AnalyticsComponent;
import com.daltedex.touchpal.commercial.component.Component;
import com.daltedex.touchpal.commercial.component.ConfigComponent;
import com.daltedex.touchpal.commercial.component.NetworkComponent;
import com.daltedex.touchpal.commercial.component.PromotionComponent;
import com.daltedex.touchpal.commercial.component.SkinComponent;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionPanel;
import com.daltedex.touchpal.commercial.suggestion.config.KssConfigManager;
import com.daltedex.touchpal.commercial.suggestion.config.OmniboxStats;
import com.daltedex.touchpal.commercial.suggestion.config.SearchHistoryManager;
import com.daltedex.touchpal.commercial.usage.UsageRecorder;
import com.daltedex.touchpal.commercial.usage.UsageTracker;
import com.daltedex.touchpal.commercial.utils.DeviceInfo;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.daltedex.touchpal.commercial.utils.QueryValidator;
import com.daltedex.touchpal.commercial.utils.cache.CacheRegistry;
import com.daltedex.touchpal.commercial.utils.cache.RemoteKeyConfig;
import com.daltedex.touchpal.commercial.utils.cache.SearchKeyConfig;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.talia.webviewcache.CacheRequest;
import com.talia.webviewcache.CacheType;
import com.talia.webviewcache.WebViewCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class CommercialManager {
  /**
   * Each collaborator starts as a no-op, so the getters never return null before the setters run;
   * with NoopSettings, isEnabled is false.
   */
  private Settings settings = new NoopSettings();
  private PanelState panel = new NoopPanelState();
  private ViewHost host = new NoopHost();
  private BarController bar = new NoopBarController();

  private final String cacheName = "talia_webview_cache";
  private ArrayList<Component> components = new ArrayList<>();

  private PublishRelay<String> textRelay;
  private PublishRelay<Boolean> visibilityRelay;
  /**
   * The BehaviorRelay keeps the latest state, while the two PublishRelays keep nothing between
   * emissions.
   */
  private BehaviorRelay<Boolean> stateRelay;

  /**
   * Holds the three relay subscriptions created in initRelays.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  private Handler handler;

  private OmniboxStats suggestionState;

  private CommercialManager() {
    // The handler is created before initRelays, so the subscribers already have a target when the
    // first value arrives; the main looper is used whatever thread first calls getInstance.
    handler = new CommercialHandler(this, Looper.getMainLooper());
    initRelays();
    initComponents();
    registerCaches();
  }

  private void initComponents() {
    components.add(new NetworkComponent());
    components.add(new AnalyticsComponent());
    components.add(new ConfigComponent());
    components.add(new PromotionComponent());
    components.add(new SkinComponent());
  }

  private void initRelays() {
    textRelay = PublishRelay.create();
    // Text goes through debounce, so only the last value of a burst is dispatched once 100 ms pass
    // without a new one; typing a, ab and abc within 50 ms of each other yields a single dispatch
    // of abc.
    disposables.add(textRelay
        .observeOn(AndroidSchedulers.mainThread())
        .debounce(100, TimeUnit.MILLISECONDS)
        .subscribe(text -> {
          if (handler == null) {
            return;
          }
          final Message msg = new Message();
          msg.what = MSG_TEXT_DISPATCH;
          msg.obj = text;
          // Posting through the handler moves delivery to the main thread, where CommercialHandler
          // calls each TextListener.
          handler.sendMessage(msg);
        }, new RelayErrorConsumer(this)));

    visibilityRelay = PublishRelay.create();
    // Visibility and state are not debounced: every accepted value becomes one message.
    disposables.add(visibilityRelay
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(visible -> {
              final Message msg = new Message();
              msg.what = MSG_VISIBILITY_DISPATCH;
              msg.obj = visible;
              handler.sendMessage(msg);
            },
            e -> {
            }));

    stateRelay = BehaviorRelay.create();
    disposables.add(stateRelay
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(state -> {
              final Message msg = new Message();
              msg.what = MSG_TOGGLE_DISPATCH;
              msg.obj = state;
              handler.sendMessage(msg);
            },
            e -> {
            }));
  }

  /**
   * Returns the holder's instance; the first call triggers construction.
   */
  public static CommercialManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public boolean isEnabled() {
    return settings.isEnabled();
  }

  public Context getContext() {
    return settings.getContext();
  }

  public Settings getSettings() {
    return settings;
  }

  public PanelState getPanel() {
    return panel;
  }

  public ViewHost getHost() {
    return host;
  }

  public BarController getBar() {
    return bar;
  }

  /**
   * settings is assigned before TouchPalCore.init() runs, so any getSettings call made while init
   * runs already returns the new object.
   */
  public void setSettings(@NonNull Settings settings) {
    this.settings = settings;
    TouchPalCore.init();
  }

  public void setPanel(PanelState panel) {
    this.panel = panel;
  }

  public void setHost(ViewHost host) {
    this.host = host;
  }

  public void setBar(BarController bar) {
    this.bar = bar;
  }

  /**
   * Values reach listeners only after the debounce and a handler hop, never synchronously within
   * this call.
   */
  public void emitText(String text) {
    textRelay.accept(text);
  }

  /**
   * Each state is forwarded to the ToggleListeners as its own message.
   */
  public void emitState(Boolean state) {
    stateRelay.accept(state);
  }

  public void emitVisibility(Boolean visible) {
    // Values are dropped before reaching the relay when KssConfigManager does not allow the
    // current package.
    if (!KssConfigManager.isCurrentPackageAllowed()) {
      return;
    }
    visibilityRelay.accept(visible);
  }

  public void onSelectionChanged(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
    // Nothing is posted while settings are disabled, which is always the case with NoopSettings.
    if (!getInstance().isEnabled()) {
      return;
    }
    // Skipped when the selection is a bare cursor both before and after: old 5..5 to new 6..6 is
    // dropped, while old 3..3 to new 3..7 posts MSG_SELECTION_CHANGED, which the handler routes to
    // dispatchMessage.
    if (oldSelStart == oldSelEnd && newSelStart == newSelEnd) {
      return;
    }
    Message msg = new Message();
    msg.what = MSG_SELECTION_CHANGED;
    handler.sendMessage(msg);
  }

  public void onArgUpdate(int arg) {
    // Zero is ignored; any other value travels in arg2 to the components that handle
    // MSG_ARG_UPDATE.
    if (arg == 0) {
      return;
    }
    Message msg = new Message();
    msg.what = MSG_ARG_UPDATE;
    msg.arg2 = arg;
    handler.sendMessage(msg);
  }

  public void syncExperimentMark() {
    // The stored mark is replaced and the cached config reloaded only when the current experiment
    // mark differs from the one saved last; an unchanged mark costs one preference read.
    final String lastMark = Preferences.getInstance().getString("last_experiment_mark", "");
    final String mark = DeviceInfo.getExperimentMark();
    if (!lastMark.equals(mark)) {
      Preferences.getInstance().putString("last_experiment_mark", mark);
      KssConfigManager.getInstance().loadCachedConfig(mark);
    }
  }

  void dispatchMessage(Message msg) {
    if (!getInstance().isEnabled()) {
      return;
    }
    boolean enabled = getInstance().getSettings().isEnabled();
    for (Component component : components) {
      // A component receives the message only if it is available, claims this what code, and
      // either settings are enabled or it is always active; components are visited in the order
      // initComponents added them.
      if ((enabled || component.isAlwaysActive()) && component.isAvailable() && component.canHandle(msg.what)) {
        component.handleMessage(msg);
      }
    }
  }

  public void checkDailyWindow() {
    // -1 never matches a real day of year (1 to 366), so the first check always posts MSG_NEW_DAY.
    int lastDay = Preferences.getInstance().getInt("last_window_shown_day", -1);
    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    Message msg = new Message();
    // Only the day-of-year number is compared: stored 45 and today 46 posts MSG_NEW_DAY and stores
    // 46, and a second call on day 46 posts MSG_SAME_DAY and leaves the preference alone.
    if (today != lastDay) {
      msg.what = MSG_NEW_DAY;
      getHandler().sendMessage(msg);
      Preferences.getInstance().putInt("last_window_shown_day", today);
    } else {
      msg.what = MSG_SAME_DAY;
      getHandler().sendMessage(msg);
    }
  }

  public void refreshExperiment() {
    // The mark sync runs synchronously here, before MSG_REFRESH_EXPERIMENT is even queued.
    syncExperimentMark();
    getHandler().sendEmptyMessage(MSG_REFRESH_EXPERIMENT);
  }

  public Handler getHandler() {
    return handler;
  }

  public void onPanelStateChanged(int from, int to) {
    // With NoopHost this is null and getController is null too, so the method does nothing until a
    // real host is set.
    SuggestionPanel suggestionPanel = getHost().getSuggestionPanel();
    if (suggestionPanel != null) {
      // Moving from state 1 to 2 advances the panel; moving back from 2 to 1 closes it only when
      // hasNext reports more; any other pair leaves it alone.
      if (from == 1 && to == 2) {
        suggestionPanel.next();
      } else if (from == 2 && to == 1 && suggestionPanel.hasNext()) {
        suggestionPanel.close();
      }
    }
    // The same 1 to 2 move also hides the search panel controller if it is showing, whether or not
    // a suggestion panel exists.
    if (from == 1 && to == 2 && getHost().getController() != null && getHost().getController().isShowing()) {
      getHost().getController().hide();
    }
  }

  /** The smiley pad opened over the keyboard: the suggestion panel moves on as for state 1 to 2. */
  public void notifyPanelOpen() {
    onPanelStateChanged(1, 2);
  }

  public void flushSuggestion() {
    // Gated on the same package check as emitVisibility.
    if (!KssConfigManager.isCurrentPackageAllowed()) {
      return;
    }
    // Usage data is flushed and committed before the query check, so this happens even when the
    // current text is empty.
    UsageTracker.getInstance().flush();
    UsageRecorder.getInstance().commit();
    String query = getSettings().getCurrentText();
    if (QueryValidator.isEmpty(query)) {
      return;
    }
    // Only text that QueryValidator does not judge empty is added to search history.
    SearchHistoryManager.getInstance().add(query);
  }

  public interface TextListener {
    void onText(String text);
  }

  public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
  }

  public interface ToggleListener {
    void onToggle(boolean enabled);
  }

  /**
   * Static and copy-on-write: CommercialHandler iterates them on the main thread while any thread
   * may add or remove, and iteration works on a snapshot, so changes during dispatch do not throw.
   * Being sets, adding the same listener twice registers it once.
   */
  static Set<TextListener> textListeners = new CopyOnWriteArraySet<>();
  static Set<ToggleListener> toggleListeners = new CopyOnWriteArraySet<>();
  static Set<VisibilityListener> visibilityListeners = new CopyOnWriteArraySet<>();

  public void addTextListener(TextListener listener) {
    textListeners.add(listener);
  }

  public void addVisibilityListener(VisibilityListener listener) {
    visibilityListeners.add(listener);
  }

  public void addToggleListener(ToggleListener listener) {
    toggleListeners.add(listener);
  }

  public void removeTextListener(TextListener listener) {
    textListeners.remove(listener);
  }

  public void removeVisibilityListener(VisibilityListener listener) {
    visibilityListeners.remove(listener);
  }

  public void removeToggleListener(ToggleListener listener) {
    toggleListeners.remove(listener);
  }

  @SuppressLint("VisibleForTests")
  private void registerCaches() {
    // Three cache keys are registered when the manager is constructed, each with its own config
    // object.
    CacheRegistry.register("app_suggestion_rk", new RemoteKeyConfig(), false);
    CacheRegistry.register("search_panel_rk", new RemoteKeyConfig(), false);
    CacheRegistry.register("sk", new SearchKeyConfig(), false);
  }

  private void configureWebCache(@NonNull Context context, boolean online) {
    // Builds the web view cache under the app cache dir with a cap of 1024 * 1024 * 20 =
    // 20,971,520 bytes, forced caching, and a filter that matches one fixed URL ignoring case;
    // online is passed through unchanged.
    WebViewCache.getInstance()
        .init(new CacheRequest.CacheRequestBuilder(context)
            .cacheDir(getCacheFile(context))
            .maxSize(1024 * 1024 * 20L)
            .readTimeout(20L)
            .connectTimeout(20L)
            .online(online)
            .cacheType(CacheType.FORCE)
            .urlFilter((String url) -> url.equalsIgnoreCase("https://top1.search.example/favicon.ico")));
  }

  private File getCacheFile(@NonNull Context context) {
    return new File(context.getCacheDir(), cacheName);
  }

  /**
   * Codes 199 to 201 are handled inside CommercialHandler; every other code, including 100, 101
   * and 204 to 206, goes to the components through dispatchMessage.
   */
  public static final int MSG_SELECTION_CHANGED = 100;
  public static final int MSG_ARG_UPDATE = 101;
  public static final int MSG_TEXT_DISPATCH = 199;
  public static final int MSG_TOGGLE_DISPATCH = 200;
  public static final int MSG_VISIBILITY_DISPATCH = 201;
  public static final int MSG_RESERVED_202 = 202;
  public static final int MSG_RESERVED_203 = 203;
  public static final int MSG_NEW_DAY = 204;
  public static final int MSG_SAME_DAY = 205;
  public static final int MSG_REFRESH_EXPERIMENT = 206;

  // Lazily created singleton instance.
  private static class SingletonHolder {
    /**
     * The JVM initializes this holder on the first getInstance call and does so once, so the
     * constructor runs a single time even with concurrent callers.
     */
    private static CommercialManager INSTANCE = new CommercialManager();
  }
}
