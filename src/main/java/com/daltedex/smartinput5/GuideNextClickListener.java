/*
 * Click listener that forwards any click on its view to the guide's first-option handler, ignoring
 * which view was clicked.
 */
package com.daltedex.smartinput5;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener
{
    final Guide guide;

    GuideNextClickListener(Guide guide)
    {
        this.guide = guide;
    }

    @Override
    public void onClick(View v)
    {
        guide.onFirstOptionClicked();
    }
}
