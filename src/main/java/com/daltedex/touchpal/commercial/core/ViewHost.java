/*
 * Contract for the view layer that CommercialManager keeps as its host: attaching and binding
 * views, forwarding the input connection, showing candidates, and exposing the suggestion panel
 * and search panel controller. NoopHost is the default until setHost replaces it.
 */
package com.daltedex.touchpal.commercial.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;

import com.daltedex.touchpal.commercial.suggestion.base.CandidateRenderer;
import com.daltedex.touchpal.commercial.suggestion.base.OmniboxSuggestionCallback;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionItem;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionPanel;
import com.daltedex.touchpal.commercial.suggestion.config.SearchPanelController;

public interface ViewHost {

  void setMode(int mode);

  void attachView(View view);

  void bindView(View panel, OmniboxSuggestionCallback callback);

  void setInputConnection(InputConnection ic);

  void setRectProvider(SearchPanelController.RectProvider rectProvider);

  void showCandidate(SuggestionItem candidate, Context context, String rawInput);

  boolean isActive();

  int getMode();

  CandidateRenderer getRenderer();

  void hide();

  void show();

  void dismiss();

  /**
   * CommercialManager.onPanelStateChanged tolerates null from this and from getController.
   */
  SuggestionPanel getSuggestionPanel();

  void refresh();

  void clear();

  SearchPanelController getController();

  ViewGroup getContainer();

  int getOffset();

  void prepare();

  void release();

  boolean isShowing();
}
