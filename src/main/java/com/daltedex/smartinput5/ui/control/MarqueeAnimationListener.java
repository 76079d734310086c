/*
 * Keeps a marquee scrolling: each time an animation it listens to ends, it restarts the layout's
 * scroll animation on the text view, unless the layout is marked stopped.
 */
package com.daltedex.smartinput5.ui.control;

import android.view.animation.Animation;

class MarqueeAnimationListener implements Animation.AnimationListener {

    final MarqueeTextLayout layout;

    MarqueeAnimationListener( MarqueeTextLayout layout ) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd( Animation animation ) {
        if ( layout.isStopped ) return;

        layout.textView.startAnimation( layout.scrollAnimation );
    }

    @Override
    public void onAnimationRepeat( Animation animation ) {
    }

    @Override
    public void onAnimationStart( Animation animation ) {
    }
}
