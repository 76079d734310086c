/*
 * Runnable that, when run later, triggers the guide's second-option action, the same one the done
 * click listener fires.
 */
package com.daltedex.smartinput5;

class GuideDelayedRunnable implements Runnable
{
    final Guide guide;

    GuideDelayedRunnable(Guide guide)
    {
        this.guide = guide;
    }

    @Override
    public void run()
    {
        guide.onSecondOptionClicked();
    }
}
