/*
 * Shows a dialog for picking one search engine from a spinner of EngineConfig entries and reports
 * the outcome to a SelectListener. Callers obtain it from create(), then set the engine list and
 * listener before the dialog is created, because onCreate reads the list once to build the spinner
 * adapter. onCreate inflates the layout, then binds views, configures size and cancel behaviour,
 * and attaches listeners in that order. The cancel button, the confirm button and cancelling by
 * back press or outside touch each reach a different listener callback; confirm passes the
 * selected engine or null.
 */
package com.daltedex.touchpal.commercial.suggestion.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.emoji.keyboard.touchpal.vivo.R;
import com.daltedex.touchpal.commercial.network.response.GosConfigResponse;

import java.util.List;

public class SelectEngineDialog extends CommercialDialog {

    private Spinner engineSpinner;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Read only in setupDialog and on confirm; the spinner adapter keeps the same list reference.
     */
    private List<GosConfigResponse.EngineConfig> engines;
    private SelectListener listener;

    public static SelectEngineDialog create(Context context) {
        return new SelectEngineDialog(context);
    }

    private SelectEngineDialog(final Context context) {
        this(context, R.style.CustomDialog);
    }

    private SelectEngineDialog(final Context context, final int theme) {
        super(context, theme);
    }

    public SelectEngineDialog setEngines(List<GosConfigResponse.EngineConfig> engines) {
        this.engines = engines;
        return this;
    }

    public SelectEngineDialog setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_engine);
        bindViews();
        setupDialog();
        bindListeners();
    }

    private void bindViews() {
        engineSpinner = findViewById(R.id.spinner_select_engine_dialog);
        cancelButton = findViewById(R.id.btn_select_engine_dialog_cancel);
        confirmButton = findViewById(R.id.btn_select_engine_dialog_confirm);
    }

    private void setupDialog() {
        setWidthRatio(0.792);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // With a null or empty list no adapter is set, so the spinner shows nothing and confirm
        // reports a null engine.
        if (engines != null && engines.size() > 0) {
            EngineAdapter adapter = new EngineAdapter(context, engines);
            engineSpinner.setAdapter(adapter);
        }
    }

    private void bindListeners() {
        engineSpinner.setOnItemSelectedListener(new EngineItemSelectedListener(this));

        // The cancel button does not dismiss the dialog itself; dismissing is left to the
        // listener.
        cancelButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancelClicked(SelectEngineDialog.this);
            }
        });

        confirmButton.setOnClickListener(view -> {
            if (listener != null) {
                GosConfigResponse.EngineConfig engine = null;
                if (engines != null && engines.size() > 0) {
                    // getSelectedItemPosition returns -1 when nothing is selected; the range check
                    // keeps engine null in that case and for any position past the list.
                    int index = engineSpinner.getSelectedItemPosition();
                    if (index >= 0 && index < engines.size()) {
                        engine = engines.get(index);
                    }
                }
                listener.onConfirm(SelectEngineDialog.this, engine);
            }
        });

        // Fires when the dialog is cancelled (back press, outside touch, or cancel()), not on
        // dismiss(), so the buttons' own callbacks do not trigger this one when the listener
        // dismisses.
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel(SelectEngineDialog.this);
            }
        });
    }

    /**
     * Non-static so getView can reach the dialog's context for Glide; it keeps its own reference
     * to the engine list it was built with.
     */
    private class EngineAdapter extends BaseAdapter {

        private Context context;
        private List<GosConfigResponse.EngineConfig> engines;

        private EngineAdapter(final Context context, final List<GosConfigResponse.EngineConfig> engines) {
            this.context = context;
            this.engines = engines;
        }

        @Override
        public int getCount() {
            if (engines == null) {
                return 0;
            }
            return engines.size();
        }

        @Override
        public Object getItem(final int position) {
            // The confirm handler resolves the choice by position against the dialog's list, not
            // through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            final ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so only new rows are
            // inflated and looked up.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_engine, null);
                holder.nameView = view.findViewById(R.id.tv_adapter_engine);
                holder.iconView = view.findViewById(R.id.iv_adapter_engine);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            GosConfigResponse.EngineConfig engine = engines.get(position);
            holder.nameView.setText(engine.name);
            if (SelectEngineDialog.this.context != null) {
                // Any exception thrown while starting the icon load is swallowed, so the row is
                // still returned with its name set.
                try {
                    Glide.with(SelectEngineDialog.this.context).load(engine.iconUrl).into(holder.iconView);
                } catch (Exception e) {
                }
            }

            return view;
        }

        private class ViewHolder {
            TextView nameView;
            ImageView iconView;
        }
    }

    /**
     * onCancel is for a cancelled dialog, onCancelClicked for the cancel button, and onConfirm for
     * the confirm button with the chosen engine or null.
     */
    public interface SelectListener {
        void onCancel(SelectEngineDialog dialog);

        void onCancelClicked(SelectEngineDialog dialog);

        void onConfirm(SelectEngineDialog dialog, GosConfigResponse.EngineConfig engine);
    }
}
