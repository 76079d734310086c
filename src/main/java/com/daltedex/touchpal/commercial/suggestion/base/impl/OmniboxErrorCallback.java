/*
 * Error handler for OmniboxSuggestionPresenter's merged suggestion stream: on any error it shows a
 * null suggestion list on the presenter's view, unless that view is null.
 */
package com.daltedex.touchpal.commercial.suggestion.base.impl;

import com.daltedex.touchpal.commercial.suggestion.ui.webmixkss.ErrorConsumer;

class OmniboxErrorCallback extends ErrorConsumer {
    final OmniboxSuggestionPresenter presenter;

    OmniboxErrorCallback(OmniboxSuggestionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable throwable) {
        if (presenter.view != null) {
            presenter.view.showSuggestions(null);
        }
    }
}
