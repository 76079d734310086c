/*
 * Starts a marquee: after the layout recomputes whether scrolling is needed, it doubles the text
 * around MarqueeTextLayout.GAP and starts the scroll animation.
 */
package com.daltedex.smartinput5.ui.control;

/*package*/
class MarqueeScrollRunnable implements Runnable {

    final MarqueeTextLayout layout;

    MarqueeScrollRunnable( MarqueeTextLayout layout ) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.updateScrollState();

        if ( layout.scrollNeeded ) {
            String s = layout.textView.getText().toString();
            layout.textView.setText( s + MarqueeTextLayout.GAP + s );
            layout.textView.startAnimation( layout.scrollAnimation );
        }
    }
}
