/*
 * Click listener that forwards any click on its view to the guide's second-option handler; the
 * clicked view is not inspected.
 */
package com.daltedex.smartinput5;

import android.view.View;

class GuideDoneClickListener implements View.OnClickListener
{
    final Guide guide;

    GuideDoneClickListener(Guide guide)
    {
        this.guide = guide;
    }

    @Override
    public void onClick(View v)
    {
        guide.onSecondOptionClicked();
    }
}
