/*
 * Estimates, in pixels, how far a scrollable view has scrolled from its top (fromTop true) or how
 * much content still lies below its visible area (fromTop false). It handles ScrollView, ListView
 * and RecyclerView; any other view, a null view, or a list with no laid-out children gives 0. For
 * both list types the estimate assumes every item is as tall as the first or last visible child,
 * so lists with mixed item heights get approximate results.
 */
package com.daltedex.touchpal.commercial.suggestion.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollOffsetCalculator {

    public int getScrollOffset(View view, boolean fromTop) {
        if (view == null) return 0;
        if (view instanceof ScrollView) {
            if (fromTop) {
                return view.getScrollY();
            } else {
                final ScrollView scrollView = (ScrollView) view;
                // The single child's bottom edge minus the viewport's bottom edge (height plus
                // scrollY); child bottom 3000, height 800, scrollY 1000 gives 1200, and 0 once
                // scrolled to the end.
                return (scrollView.getChildAt(0).getBottom()
                        - (scrollView.getHeight() + scrollView.getScrollY()));
            }
        }
        // The child count check means an empty or not yet laid-out ListView falls through to the
        // final return 0.
        if (view instanceof ListView && ((ListView) view).getChildCount() > 0) {
            if (((ListView) view).getAdapter() == null) {
                return 0;
            }
            if (fromTop) {
                final View listItem = ((ListView) view).getChildAt(0);
                final int top = listItem.getTop();
                final int position = ((ListView) view).getFirstVisiblePosition();
                final int itemHeight = listItem.getHeight();
                // Rows above the first visible one times its height, plus the part of it already
                // scrolled off; position 5, height 100, top -30 gives 5*100 - (-30) = 530.
                return position * itemHeight - top;
            } else {
                final View listItem = ((ListView) view).getChildAt(((ListView) view).getChildCount() - 1);
                final int bottom = listItem.getBottom();
                final int lastItemPosition = ((ListView) view).getAdapter().getCount() - 1 -
                        ((ListView) view).getLastVisiblePosition();
                final int itemHeight = listItem.getHeight();
                // Items after the last visible one times its height, plus its overhang below the
                // list; 20 items, last visible 14, height 100, bottom 1050, list height 1000 gives
                // 5*100 + 50 = 550.
                return (lastItemPosition * itemHeight) + (bottom - ((ListView) view).getHeight());
            }
        }

        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            // Assumes a layout manager is set; decorated measurements include item decoration
            // insets in each item's height and edges.
            final RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            if (((RecyclerView) view).getAdapter() == null) {
                return 0;
            }
            if (fromTop) {
                final View listItem = ((RecyclerView) view).getChildAt(0);
                final int position = ((RecyclerView) view).getChildLayoutPosition(listItem);

                final int itemHeight = layoutManager.getDecoratedMeasuredHeight(listItem);
                // Same arithmetic as the ListView case, using the adapter position of the first
                // attached child and its decorated top.
                return position * itemHeight - layoutManager.getDecoratedTop(listItem);
            } else {
                final View listItem = ((RecyclerView) view).getChildAt(((RecyclerView) view).getChildCount() - 1);
                final int lastItemPosition = ((RecyclerView) view).getAdapter().getItemCount() - 1
                        - ((RecyclerView) view).getChildLayoutPosition(listItem);

                final int itemHeight = layoutManager.getDecoratedMeasuredHeight(listItem);
                // Items below the last attached child times its decorated height, plus how far its
                // decorated bottom extends past the RecyclerView's height.
                return (lastItemPosition * itemHeight) + layoutManager.getDecoratedBottom(listItem) - ((RecyclerView) view).getHeight();
            }
        }
        return 0;
    }


}
