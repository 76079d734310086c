/*
 * Placeholder ViewHost that CommercialManager uses before setHost. Actions are ignored; queries
 * report inactive, not showing, mode and offset 0, and null for the suggestion panel, controller
 * and container, while getRenderer hands back a renderer that does nothing.
 */
package com.daltedex.touchpal.commercial.core.noop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;

import com.daltedex.touchpal.commercial.core.ViewHost;
import com.daltedex.touchpal.commercial.suggestion.base.CandidateRenderer;
import com.daltedex.touchpal.commercial.suggestion.base.OmniboxSuggestionCallback;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionItem;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionPanel;
import com.daltedex.touchpal.commercial.suggestion.config.SearchPanelController;

public class NoopHost implements ViewHost {
  @Override
  public void setMode(int mode) {

  }

  @Override
  public CandidateRenderer getRenderer() {
    // A non-null renderer is returned so callers can render without a null check; the lambda drops
    // the candidate rows.
    return (candidateRows, context) -> {
    };
  }

  @Override
  public void attachView(View container) {

  }

  @Override
  public void bindView(View panel, OmniboxSuggestionCallback callback) {

  }

  @Override
  public void setInputConnection(InputConnection ic) {

  }

  @Override
  public void setRectProvider(SearchPanelController.RectProvider rectProvider) {

  }

  @Override
  public void showCandidate(SuggestionItem candidate, Context context, String rawInput) {

  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public int getMode() {
    return 0;
  }

  @Override
  public void hide() {

  }

  @Override
  public void show() {

  }

  @Override
  public void dismiss() {

  }

  @Override
  public SuggestionPanel getSuggestionPanel() {
    // CommercialManager.onPanelStateChanged checks for this null and skips the panel step.
    return null;
  }

  @Override
  public void refresh() {

  }

  @Override
  public void clear() {

  }

  @Override
  public SearchPanelController getController() {
    // Null makes onPanelStateChanged skip hiding the controller.
    return null;
  }

  @Override
  public ViewGroup getContainer() {
    return null;
  }

  @Override
  public int getOffset() {
    return 0;
  }

  @Override
  public void prepare() {

  }

  @Override
  public void release() {

  }

  @Override
  public boolean isShowing() {
    return false;
  }

  /**
   * SuggestionPanel whose moves are ignored and whose hasNext is always false.
   */
  private static class NoopPanel implements SuggestionPanel {
    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    public void next() {

    }

    @Override
    public void previous() {

    }

    @Override
    public boolean hasNext() {
      return false;
    }

    @Override
    public void reset() {

    }
  }
}
