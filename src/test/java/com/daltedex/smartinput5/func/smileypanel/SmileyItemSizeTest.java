/*
 * Checks SmileyItemSize's scaling as the asserts pin it: a constructed scale below 0.6 is raised
 * to 0.6, widths follow scaleX, heights never grow past the input, and scales of zero leave sizes
 * unchanged.
 */
package com.daltedex.smartinput5.func.smileypanel;

import static org.junit.Assert.assertEquals;

import com.daltedex.smartinput5.func.smileypanel.widget.SmileyItemSize;

import org.junit.Test;

/** The pad's sizes scaled to the keyboard: 0.6 at least, heights never grown. */
public class SmileyItemSizeTest {
    @Test
    public void scalesKeepTheirFloorAndHeightsTheirCap() {
        // The scale 0.4 is below the floor, so getScale reports 0.6: a width of 100 becomes 60,
        // while a height of 100 stays 100.
        SmileyItemSize size = new SmileyItemSize(300, 200, 0.4f, 1.5f, 1);
        assertEquals(0.6f, size.getScale(), 0f);
        assertEquals(60, size.scaleWidth(100));
        assertEquals(100, size.scaleHeight(100));
        size.setScaleX(2f);
        // With scaleX set to 2, the same 100 gives 150 from scaleBySize but 200 from scaleWidth.
        assertEquals(150, size.scaleBySize(100));
        assertEquals(200, size.scaleWidth(100));
        size.setScaleY(0.5f);
        // scaleY 0.5 still gives 60 rather than 50, so the 0.6 floor also holds for heights.
        assertEquals(60, size.scaleHeight(100));
        size.setScaleX(0);
        size.setScaleY(0);
        // With both scales at zero, scaleBySize returns its input unchanged.
        assertEquals(100, size.scaleBySize(100));
    }
}
