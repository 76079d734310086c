/*
 * Shows and hides the full-screen search panel inside the host's container. show attaches a new
 * SearchPanelView placed between the status bar and the host offset and fills it with the pending
 * query. It also makes the host report the whole screen as its rect. hide undoes these steps and
 * then sends the fbs show report. One OmniboxStats instance is shared with every panel created, so
 * prepareFbs in show and reportFbsShow in hide bracket each panel session.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.suggestion.ui.search.SearchPanelView;
import com.daltedex.touchpal.commercial.utils.CommonUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SearchPanelController {

    private Context context;
    private ViewGroup container;
    private SearchPanelView panel;
    /**
     * Set in show and cleared in hide even when there is no container, unlike isShowing, which
     * reads the container's visibility.
     */
    private AtomicBoolean shown = new AtomicBoolean(false);
    private OmniboxStats usageHelper = new OmniboxStats();

    public SearchPanelController(Context context) {
        this.context = context;
        initContainer();
    }

    private void initContainer() {
        // Read once here; a container the host creates later is not seen.
        container = CommercialManager.getInstance().getHost().getContainer();
    }

    public void show() {
        // Runs when the container is not yet visible or is missing; with no container, attachPanel
        // does nothing but the other steps still run.
        if (container == null || container.getVisibility() != View.VISIBLE) {
            usageHelper.prepareFbs(CommercialManager.getInstance().getSettings().getCtpn());
            markShown();
            prepareHost();
            attachPanel();
            registerRectProvider();
        }
    }

    private void markShown() {
        shown.set(true);
    }

    private void prepareHost() {
        CommercialManager.getInstance().getHost().prepare();
    }

    private void attachPanel() {
        if (container == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = getStatusBarHeight(context);
        params.bottomMargin = CommercialManager.getInstance().getHost().getOffset();
        container.setLayoutParams(params);


        // The pending query is consumed: it is cleared before the panel is built, so it fills only
        // one panel, and each line break in it becomes a space.
        String query = CommercialManager.getInstance().getSettings().getPendingQuery();
        CommercialManager.getInstance().getSettings().setPendingQuery("");
        if (!TextUtils.isEmpty(query)) {
            query = query.replace('\n', ' ');
        }
        // A new panel is created on every show; the field keeps the latest one for detachPanel.
        panel = new SearchPanelView(context, query);
        panel.setUsageHelper(usageHelper);
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setClickable(true);
        panel.onShow();
    }

    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status bar dimension by name and uses it as the top margin.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private void registerRectProvider() {
        CommercialManager.getInstance().getHost().setRectProvider(() -> {
            Rect rect = new Rect();
            // Reports the full screen, from the origin to the screen width and height, while the
            // panel is shown.
            rect.set(0, 0, CommonUtils.getScreenWidth(context), CommonUtils.getScreenHeight(context));
            return rect;
        });
    }

    public void hide() {
        // Runs when the container is not hidden yet; reportFbsShow comes last so it sends the rk
        // prepared in show before clearing it.
        if (container == null || container.getVisibility() != View.GONE) {
            clearShown();
            releaseHost();
            detachPanel();
            unregisterRectProvider();
            usageHelper.reportFbsShow();
        }
    }

    private void clearShown() {
        shown.set(false);
    }

    private void releaseHost() {
        CommercialManager.getInstance().getHost().release();
    }

    private void detachPanel() {
        if (container == null || panel == null) {
            return;
        }
        container.setVisibility(View.GONE);
        panel.onDismiss();
        // Removal is skipped when the panel is no longer a child of the container.
        if (container.indexOfChild(panel) >= 0) {
            container.removeView(panel);
        }
    }

    private void unregisterRectProvider() {
        CommercialManager.getInstance().getHost().setRectProvider(null);
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public boolean isShown() {
        return shown.get();
    }

    public OmniboxStats getUsageHelper() {
        return usageHelper;
    }



    public interface RectProvider {
        Rect getRect();
    }
}
