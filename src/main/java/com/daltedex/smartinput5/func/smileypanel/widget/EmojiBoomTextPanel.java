/*
 * Supplies the boom-text tab's page with only the base behaviour: no categories and no items, so
 * refreshing leaves its grid and placeholder unchanged.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.func.smileypanel.category.EmojiBoomtextCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

/** The boom-text tab; choosing it shows the boom-text panel in place of the pad. */
public class EmojiBoomTextPanel extends BaseSmileyPanel<EmojiBoomtextCategory> {
    public EmojiBoomTextPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.EMOJI_BOOMTEXT, controller);
    }
}
