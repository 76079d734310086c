/*
 * Builds the navigator view from its layout, hands the contained WebView to a
 * UrlNavigatorWebController, and forwards page up and page down actions to it. createView must run
 * before destroy or handleAction, since both use the controller and view it stores.
 */
package com.daltedex.smartinput5.urlnavigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartinput5.ui.WindowLayoutController;
import com.emoji.keyboard.touchpal.vivo.R;

public class UrlNavigatorPanel {
    private UrlNavigatorWebController controller;
    private View view;

    public View createView(Context context) {
        ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.url_navigator_view, null);
        this.controller = new UrlNavigatorWebController();
        this.controller.attach(context, viewGroup.findViewById(R.id.faviconView));
        this.view = viewGroup;
        return viewGroup;
    }

    /**
     * Unregisters the controller before removing the view; the view must still be attached to a
     * parent at this point.
     */
    public void destroy() {
        this.controller.detach();
        ((ViewGroup) this.view.getParent()).removeView(this.view);
    }

    public View getView() {
        return this.view;
    }

    public void reset() {
    }

    public void handleAction(int action) {
        switch (action) {
            case WindowLayoutController.ACTION_PAGE_UP:
                this.controller.pageUp();
                return;
            case WindowLayoutController.ACTION_PAGE_DOWN:
                this.controller.pageDown();
                return;
            // Any action other than page up and page down is ignored.
            default:
                return;
        }
    }
}
