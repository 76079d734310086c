/*
 * Builds the pad's tab bar from TABS, one equal-width text tab per page type tagged with its type,
 * and swaps pages into the page container as tabs are chosen. Pages are created lazily and cached
 * in an EnumMap, so each type has one page for the controller's lifetime. resume, pause and
 * dismiss follow the pad's own lifecycle, while updateLayout stores the SmileyItemSize that every
 * size getter scales by, with fallbacks until one has arrived.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.EmojiManager;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.EnumMap;

/**
 * Runs the smiley pad: its bar holds the key back to the keyboard and a tab per page; the tab
 * chosen shows its page, made once by SmileyPanelFactory, and is kept in setting 229. Sizes asked
 * by the pages are pixel sizes scaled to the pad.
 */
public class SmileyPadController {
    /**
     * The order here is the order of the tabs in the bar.
     */
    static final SoftSmileyPadType[] TABS = {
            SoftSmileyPadType.RECENT, SoftSmileyPadType.EMOTION, SoftSmileyPadType.EMOTICON,
            SoftSmileyPadType.AREMOJI, SoftSmileyPadType.EMOJI_GIF, SoftSmileyPadType.EMOJI_ART,
            SoftSmileyPadType.STICKER, SoftSmileyPadType.EMOJI_BOOMTEXT,
            SoftSmileyPadType.EMOJI_DOWNLOAD};

    private final SoftSmileyPadView padView;
    private final Context context;
    private final ViewGroup pageContainer;
    private final LinearLayout tabBar;
    private final EnumMap<SoftSmileyPadType, SmileyPanelPage> pages = new EnumMap<>(SoftSmileyPadType.class);
    private SmileyPanelPage currentPage;
    /**
     * Null until the first updateLayout; the getters below fall back to unscaled or zero values
     * until then.
     */
    private SmileyItemSize layoutInfo;
    private boolean ready;

    public SmileyPadController(SoftSmileyPadView padView) {
        this.padView = padView;
        context = padView.getContext();
        pageContainer = (ViewGroup) padView.findViewById(R.id.smiley_pages);
        tabBar = (LinearLayout) padView.findViewById(R.id.smiley_tabs);
        padView.findViewById(R.id.smiley_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back key leaves the pad through the smiley drawer's transition to the
                // keyboard.
                Engine.getInstance().getWidgetManager().getSmileyDrawer().showKeyboardWithTransition();
            }
        });
        for (final SoftSmileyPadType type : TABS) {
            TextView tab = new TextView(context);
            tab.setText(ResourceUtils.getString(context, type.getStringId()));
            tab.setTag(type);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(type);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Shows the tab's page unless the page shown can't be left. The boom-text tab is kept, and the
     * drawer then shows the boom-text panel in place of the pad.
     */
    public void selectTab(SoftSmileyPadType type) {
        // A page whose canSwitchPanel returns false keeps the pad on it, and setting 229 is not
        // written either.
        if (currentPage instanceof BaseSmileyPanel && !((BaseSmileyPanel) currentPage).canSwitchPanel()) {
            return;
        }
        Settings.getInstance().setStringSetting(229, type.getTitle());
        // The boom-text choice leaves currentPage as it is, since no page is shown here.
        if (type == SoftSmileyPadType.EMOJI_BOOMTEXT) {
            Engine.getInstance().getWidgetManager().getSmileyDrawer().showPanel();
        } else {
            showPage(type);
        }
    }

    public SmileyPanelPage getCurrentPage() {
        return currentPage;
    }

    private void showPage(SoftSmileyPadType type) {
        SmileyPanelPage page = pages.get(type);
        if (page == null) {
            page = SmileyPanelFactory.createPanel(context, type, this);
            pages.put(type, page);
        }
        // Switching order: the old page is deselected, hidden and detached before the container is
        // cleared, and the new one is attached before it gets the layout.
        if (page != currentPage) {
            if (currentPage != null) {
                currentPage.setSelected(false);
                currentPage.onVisibilityChanged(false, false);
                currentPage.onDetach();
            }
            pageContainer.removeAllViews();
            pageContainer.addView(page.getContentView());
            currentPage = page;
            page.setSelected(true);
            page.onAttach();
            // Pages not shown when updateLayout ran get the layout here, once it is known.
            if (layoutInfo != null && page instanceof BaseSmileyPanel) {
                ((BaseSmileyPanel) page).onLayoutChanged();
            }
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // The tags are enum constants, so the identity comparison is exact.
            tabBar.getChildAt(i).setSelected(tabBar.getChildAt(i).getTag() == type);
        }
        // Runs even when the page was already current, so choosing its tab again reruns the page's
        // show hooks.
        page.onVisibilityChanged(true, false);
    }

    public void updateLayout(boolean sameOrientation, SmileyItemSize layoutInfo) {
        // Only the page shown hears of the change now; the others pick it up in showPage.
        this.layoutInfo = layoutInfo;
        if (currentPage instanceof BaseSmileyPanel) {
            ((BaseSmileyPanel) currentPage).onLayoutChanged();
        }
    }

    /** The pad came up: the page of the tab kept in setting 229 shows, the emoji page at first. */
    public void resume() {
        ready = true;
        // The smiley manager decides the starting type, which is written back to setting 229
        // before it shows.
        AppEnvironment.getInstance().getSmileyManager().initPanelType();
        SoftSmileyPadType type = AppEnvironment.getInstance().getSmileyManager().getPadType();
        Settings.getInstance().setStringSetting(229, type.getTitle());
        showPage(type);
    }

    public void pause() {
        ready = false;
        if (currentPage instanceof BaseSmileyPanel) {
            ((BaseSmileyPanel) currentPage).onPause();
        }
    }

    /** The page shown is hidden and lets its pictures go; done runs in every case. */
    public void dismiss(boolean animation, Runnable done) {
        if (currentPage != null) {
            currentPage.onVisibilityChanged(false, animation);
            if (currentPage instanceof BaseSmileyPanel) {
                ((BaseSmileyPanel) currentPage).onRecycle();
            }
        }
        // Runs synchronously even with no page shown, so done must not be null.
        done.run();
    }

    public SmileyItemSize getLayoutInfo() {
        return layoutInfo;
    }

    public void requestRefresh() {
        if (currentPage != null) {
            currentPage.refreshContent();
        }
    }

    public EmojiManager getEmojiManager() {
        return AppEnvironment.getInstance().getEmojiManager();
    }

    public int getPadWidth() {
        return layoutInfo == null ? padView.getDisplayWidth() : layoutInfo.getWidth();
    }

    /** The pages' height: the keyboard's, without the pad's bar. */
    public int getPadHeight() {
        // Example: a height of 900 with a 120-pixel bar gives 780; without layout info the height
        // is 0.
        return layoutInfo == null ? 0
                : layoutInfo.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.smiley_bar_height);
    }

    public int getFunctionBarHeight() {
        return layoutInfo == null ? 0 : layoutInfo.getFunctionBarHeight();
    }

    /** The keyboard's bottom margin, under the pad. */
    public int getPadOffset() {
        // Example: a display height of 1000 and a layout height of 800 give 200.
        return padView.getDisplayHeight() - padView.getLayoutParams().height;
    }

    public int getDimen(int size) {
        // Without layout info each of these returns its argument unscaled, except getDimenOrZero,
        // which returns 0.
        return layoutInfo == null ? size : layoutInfo.scaleBySize(size);
    }

    public int getDimenByIndex(int size) {
        return layoutInfo == null ? size : layoutInfo.scaleWidth(size);
    }

    public int getDimenOrZero(int size) {
        return layoutInfo == null ? 0 : layoutInfo.scaleHeight(size);
    }

    public boolean isReady() {
        return ready;
    }
}
