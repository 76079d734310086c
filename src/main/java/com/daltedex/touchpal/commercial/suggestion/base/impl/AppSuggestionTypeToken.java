/*
 * A Gson TypeToken subclass that keeps the full generic type
 * SuggestionResponse<AppSuggestionData>, which AppSuggestionPresenter.copyResponse passes to
 * fromJson to build its deep copy.
 */
package com.daltedex.touchpal.commercial.suggestion.base.impl;

import com.daltedex.touchpal.commercial.network.response.AppSuggestionData;
import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;
import com.google.gson.reflect.TypeToken;

class AppSuggestionTypeToken extends TypeToken<SuggestionResponse<AppSuggestionData>> {
    final AppSuggestionPresenter presenter;

    AppSuggestionTypeToken(AppSuggestionPresenter presenter) {
        this.presenter = presenter;
    }
}
