/*
 * The rows are untyped, so each renderer must know the element type its caller passes.
 */
package com.daltedex.touchpal.commercial.suggestion.base;

import android.content.Context;

import java.util.List;

/**
 * Draws rows of suggestion candidates in the host's candidate area.
 */
public interface CandidateRenderer {
    void render(List<?> candidateRows, Context context);
}
