/*
 * Spinner selection listener for the engine picker that holds the dialog but does nothing on
 * either callback, so picking or clearing an engine has no effect until the dialog itself acts.
 */
package com.daltedex.touchpal.commercial.suggestion.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * The engine spinner's selection; the dialog reads it when confirmed, so a change needs no action.
 */
class EngineItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SelectEngineDialog dialog;

    EngineItemSelectedListener(SelectEngineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
