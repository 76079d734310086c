/*
 * A single view that switches between three states through setCurViewState, which sets the
 * visibility of the panel, the grid and the effect area together. It also frees the web views that
 * the new state does not show. The manager fills it with showEffects or showEffect; the back and
 * smiley buttons close it through the manager.
 */
package com.daltedex.boomtext;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.daltedex.boomtext.adapter.NormalRecyclerViewAdapter;
import com.daltedex.boomtext.js.JsHandler;
import com.daltedex.boomtext.model.EffectItem;
import com.daltedex.rnstore.StoreSourceTracker;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The boom-text panel in place of the keyboard: the grid of effects, each playing in its tile, or
 * the effect chosen, over a bar with the way back to the keyboard and to the smiley pad. State 0
 * is closed and hidden, 1 the grid, 2 the effect chosen.
 */
public class BoomTextView extends FrameLayout implements NormalRecyclerViewAdapter.OnItemClickListener {
    /**
     * The grid has four columns, and a wide tile spans two of them.
     */
    private static final int SPAN_COUNT = 4;

    private int mCurViewState;
    private final RecyclerView mGrid;
    private final FrameLayout mEffectArea;
    private final JsHandler mJsHandler = new JsHandler();
    private NormalRecyclerViewAdapter mAdapter;

    public BoomTextView(Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.boomtext_view, this);
        mGrid = findViewById(R.id.boomtext_grid);
        mEffectArea = findViewById(R.id.boomtext_effect);
        GridLayoutManager layout = new GridLayoutManager(context, SPAN_COUNT);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A rectangle item takes 2 of the 4 columns and every other item takes 1. The
                // lookup runs only after showEffects has set mAdapter.
                return mAdapter.getItemViewType(position)
                        == NormalRecyclerViewAdapter.ITEM_TYPE.ITEM_TYPE_EFFECT_RECTANGLE.ordinal() ? 2 : 1;
            }
        });
        mGrid.setLayoutManager(layout);
        findViewById(R.id.boomtext_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only dismisses, which brings the keyboard back.
                BoomTextManager.getInstance(v.getContext()).dismiss(true);
            }
        });
        findViewById(R.id.boomtext_smiley).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BoomTextManager.getInstance(v.getContext()).dismiss(true);
                // The panel is closed first. The smiley pad is then set to its EMOTION page before
                // it opens.
                Settings.getInstance().setStringSetting(229, SoftSmileyPadType.EMOTION.getTitle());
                Engine.getInstance().getWidgetManager().getSmileyDrawer().showPanel();
            }
        });
    }

    public int getCurViewState() {
        return mCurViewState;
    }

    public void setCurViewState(int state) {
        mCurViewState = state;
        // State 0 hides the whole panel. In states 1 and 2, exactly one of the grid and the effect
        // area is shown.
        setVisibility(state == 0 ? GONE : VISIBLE);
        mGrid.setVisibility(state == 1 ? VISIBLE : GONE);
        mEffectArea.setVisibility(state == 2 ? VISIBLE : GONE);
        // Leaving state 2 destroys the single effect web view, so it does not keep playing while
        // hidden.
        if (state != 2) {
            releaseEffect();
        }
        // Only closing frees the tiles' web views; switching between the grid and an effect keeps
        // them.
        if (state == 0 && mAdapter != null) {
            mAdapter.releaseWebViews();
        }
    }

    /** The grid of the effects, after the extensions still to get. */
    void showEffects(ArrayList<EffectItem> effects, ArrayList<EffectItem> extensions) {
        // A new adapter is made on each opening, so the lists always reflect the current install
        // state. The last argument is true only when at least one extension exists.
        mAdapter = new NormalRecyclerViewAdapter(getContext(), effects, extensions, mJsHandler,
                Locale.getDefault().toString(), !extensions.isEmpty());
        mAdapter.setListener(this);
        mGrid.setAdapter(mAdapter);
        setCurViewState(1);
    }

    /** Plays the effect chosen on its own, square or wide. */
    void showEffect(String url, JsHandler jsHandler, boolean isSquare) {
        // Only one effect web view exists at a time; the one before it is destroyed first.
        releaseEffect();
        WebView webView = new BTWebview(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(jsHandler, "BTJsHandler");
        // The grid's height is read while it is still shown. A square effect is therefore as wide
        // as the grid is tall, for example 600 by 600 px for a 600 px grid. Before the first
        // layout the height is 0, and the view then fills the area both ways.
        int height = mGrid.getHeight() > 0 ? mGrid.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        mEffectArea.addView(webView, new LayoutParams(isSquare ? height : ViewGroup.LayoutParams.MATCH_PARENT,
                height, Gravity.CENTER));
        webView.loadUrl(url);
        // The state changes after the view is added and loading has started, which hides the grid
        // and shows this effect.
        setCurViewState(2);
    }

    private void releaseEffect() {
        if (mEffectArea.getChildCount() > 0) {
            ((WebView) mEffectArea.getChildAt(0)).destroy();
            mEffectArea.removeAllViews();
        }
    }

    /** The "more" tile and the extensions lead to the store's boom-text page. */
    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is the "more" tile and gets source "boomtext_more"; every other clicked
        // position is reported as "boomtext_extension".
        StoreSourceTracker.openStore(getContext(), "boomtext", position == 0 ? "boomtext_more" : "boomtext_extension", false);
    }
}
