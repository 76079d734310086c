package com.daltedex.smartinput5.func.smileypanel;

import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.drawer;
import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.pad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.func.smileypanel.widget.SmileyBackgroundHelper;
import com.daltedex.smartinput5.func.smileypanel.widget.SoftSmileyPadView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The pad's background: the skin's picture blurred once, kept as a PNG, and dropped. */
@RunWith(RobolectricTestRunner.class)
public class SmileyBackgroundTest {
    private ImeHost host;

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    private File cache(String name) {
        return new File(new File(host.ims.getCacheDir(), "smiley_background_blur"), name);
    }

    private BitmapDrawable background() throws InterruptedException {
        SoftSmileyPadView padView = (SoftSmileyPadView) pad();
        for (int i = 0; i < 250 && !(padView.getBackgroundView().getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            // Picasso batches its results for a while on its own thread's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return (BitmapDrawable) padView.getBackgroundView().getBackground();
    }

    @Test
    public void blurredSkinIsCachedShownAndDeleted() throws Exception {
        host = new ImeHost().startInput();
        File png = cache("smiley_" + host.ims.getPackageName());
        drawer().showPanel();
        BitmapDrawable shown = background();
        assertTrue(png.length() > 0);
        assertEquals(36, shown.getBitmap().getWidth());

        // The next opening shows the cached picture.
        long written = png.lastModified();
        drawer().showWithoutTransition();
        drawer().showPanel();
        background();
        assertEquals(written, png.lastModified());

        SmileyBackgroundHelper.deleteSmileyCache(host.ims, host.ims.getPackageName());
        assertFalse(png.exists());
        File custom = cache("com.daltedex.smartinputv5.skin.customise_3");
        assertTrue(custom.createNewFile());
        SmileyBackgroundHelper.deleteSkinCache(host.ims, 3);
        assertFalse(custom.exists());
    }
}
