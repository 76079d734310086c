package com.daltedex.rnstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreEntryActivityTest {

    @Test
    public void opensTheStoreAtThePageAsked() {
        StoreHost host = new StoreHost();
        StoreSourceTracker.openStore(host.app, "home", "source_click_icon", false);
        Intent started = shadowOf(host.app).getNextStartedActivity();
        StoreEntryActivity activity = host.open(started);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
        Object[] run = host.reactContext().getJSCalls().get(0);
        System.out.println(Arrays.toString(run));
        assertEquals("runApplication", run[1]);
        assertEquals("touchpalRnStore", run[2]);
        Bundle launchArgs = (Bundle) run[3];
        assertEquals("https://www.keyboard-store.example/store?page=home&source=source_click_icon",
                launchArgs.getString("startUpUri"));
        System.out.println(launchArgs);
        System.out.println(host.reactContext().getJSCalls().size());
        host.controller.pause().stop().destroy();
    }
}
