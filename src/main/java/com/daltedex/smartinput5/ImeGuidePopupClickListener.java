/*
 * Click listener that dismisses the IME guide popup on any tap of its content, even before the
 * dismiss timer fires.
 */
package com.daltedex.smartinput5;

import android.view.View;

class ImeGuidePopupClickListener implements View.OnClickListener
{
    final ImeGuidePopupWindow popup;

    ImeGuidePopupClickListener(ImeGuidePopupWindow popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
    }
}
