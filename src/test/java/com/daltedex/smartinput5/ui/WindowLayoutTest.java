/*
 * Tests how WindowLayoutManager arranges the input window's view tree: panel sizes and margins in
 * each layout mode, the insets handed to the system, the candidates strip, extract and external
 * panels, and drags on the floating handle. Each test starts an ImeHost, and expected sizes are
 * read from resources and display metrics, so they follow whatever screen Robolectric provides.
 * setMode repeats the program's mode switch, which stores the mode, rebuilds the widgets and
 * reloads the surface, and then calls settle, because layout params and measured sizes are only
 * final after the idle and layout pass. Drags are touches built against the handle view, with
 * offsets measured from a fixed down point.
 */
package com.daltedex.smartinput5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService.Insets;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.engine.WindowLayoutConfig;
import com.daltedex.smartinput5.ui.control.DockStateManager;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.ui.layout.ExtractViewCallback;
import com.daltedex.smartinput5.ui.layout.ExtractViewType;
import com.emoji.keyboard.touchpal.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutTest {
    private ImeHost host;
    private WindowLayoutManager wlm;

    @Before
    public void setUp() {
        host = new ImeHost().startInput();
        wlm = Engine.getInstance().getWindowLayoutManager();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    private static WindowLayoutController widgets() {
        return Engine.getInstance().getWidgetManager();
    }

    private static KeyboardPositionManager anchor() {
        return widgets().getKeyboardPositionManager();
    }

    private int dimen(int id) {
        return host.ims.getResources().getDimensionPixelSize(id);
    }

    private int screenWidth() {
        return host.ims.getResources().getDisplayMetrics().widthPixels;
    }

    private int screenHeight() {
        return host.ims.getResources().getDisplayMetrics().heightPixels;
    }

    /** The keyboard and the candidates strip over it. */
    private int totalHeight() {
        // Recomputed on every call because the keyboard height depends on orientation; the
        // landscape test compares values taken before and after the change.
        return widgets().getKeyboardView().getKeyboard().getHeight() + dimen(R.dimen.fast_candidate_height);
    }

    private View find(int id) {
        return host.ims.getWindow().findViewById(id);
    }

    private static FrameLayout.LayoutParams lp(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * Only width, height, left margin and bottom margin are checked; top and right margins are
     * ignored.
     */
    private static void assertLayout(View view, int width, int height, int left, int bottom) {
        assertEquals(width, lp(view).width);
        assertEquals(height, lp(view).height);
        assertEquals(left, lp(view).leftMargin);
        assertEquals(bottom, lp(view).bottomMargin);
    }

    private void settle() {
        // Runs pending work first and lays out afterwards, so measured sizes and positions reflect
        // the latest layout params.
        ImeHost.idle();
        host.layout();
    }

    /** Switches the layout mode the way the program does (KeyboardSplitHelper, restoreDockLayout). */
    private void setMode(int mode) {
        KeyboardModeUtils.setMode(mode);
        widgets().reloadWidgets();
        Engine.getInstance().getSurfaceManager().reloadSurface();
        settle();
    }

    private Insets insets() {
        Insets insets = new Insets();
        // The service fills in the passed Insets, just as it would for the system.
        host.ims.onComputeInsets(insets);
        return insets;
    }

    /** A finger on the view, dx and dy from where it went down. */
    private static void touch(View view, int action, int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        // The finger goes down at (100, 400) and every later event is offset from there. Down time
        // and event time are equal, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100 + dx, 400 + dy, 0));
    }

    private static void drag(View view, int dx, int dy) {
        // A full gesture: the handle moves the panel on move events and stores the position on up.
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_MOVE, dx, dy);
        touch(view, MotionEvent.ACTION_UP, dx, dy);
    }

    @Test
    public void dockModesStackTheCandidatesOverTheKeyboardAtTheScreenBottom() {
        for (int mode : new int[]{0, 1, 3}) {
            setMode(mode);
            // In docked modes the widget manager's top view is the first child of the candidates
            // area.
            assertSame(widgets().getTopView(), wlm.getCandidatesArea().getChildAt(0));
            assertLayout(wlm.getInputPanel(), screenWidth(), totalHeight(), 0, 0);
            assertLayout(wlm.getInputLayoutView(), screenWidth(), totalHeight(), 0, 0);
            // The back view shares the very same LayoutParams object with the layout view, so
            // whatever sizes one sizes the other.
            assertSame(lp(wlm.getInputLayoutView()), lp(wlm.getInputBackView()));
            assertEquals(screenHeight(), wlm.getInputLayoutView().getBottom());
            assertEquals(totalHeight(), wlm.getInputPanel().getHeight());
            // No function bar is inflated at all in docked modes, so the lookup returns null.
            assertNull(find(R.id.window_function_bar));
        }
    }

    @Test
    public void undockModeFloatsThePanelAtItsMarginsOverTheHandle() {
        setMode(2);
        anchor().setMargins(20, 40, 100);
        anchor().updateAnchor();
        settle();
        // Both side margins removed: 20 + 40 = 60.
        int width = screenWidth() - 60;
        int handle = dimen(R.dimen.window_function_bar_handle_height);
        assertLayout(wlm.getInputPanel(), width, totalHeight(), 20, 100);
        View bar = find(R.id.window_function_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, find(R.id.window_function_bar_2).getVisibility());
        // The handle is centred under the panel and hangs just below it. For example, with width
        // 1020 and a 200-wide handle: left = 20 + 510 - 100 = 430, and bottom margin = 100 minus
        // the handle height.
        assertLayout((View) bar.getParent(), width, handle,
                20 + width / 2 - dimen(R.dimen.window_function_bar_handle_width) / 2, 100 - handle);
        Insets insets = insets();
        // When floating, the content and visible top insets equal the screen height, so the app
        // behind is not resized. Only the panel and its handle are touchable.
        assertEquals(screenHeight(), insets.contentTopInsets);
        assertEquals(screenHeight(), insets.visibleTopInsets);
        int top = screenHeight() - 100 - totalHeight();
        // The region runs from the panel top, screenHeight - 100 - totalHeight, down to the handle
        // bottom, screenHeight - 100 + handle.
        assertEquals(new Rect(20, top, 20 + width, screenHeight() - 100 + handle),
                insets.touchableRegion.getBounds());
    }

    @Test
    public void gameModePutsTheCollapseBarOnThePanel() {
        setMode(4);
        // Game mode shows the second bar with the collapse item instead of the floating handle.
        assertEquals(View.GONE, find(R.id.window_function_bar).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.window_function_bar_2).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.window_collapse_item).getVisibility());
        int bar = dimen(R.dimen.customize_collapse_item_height);
        assertLayout(wlm.getInputPanel(), screenWidth(), totalHeight(), 0, 0);
        // The collapse bar's bottom margin equals the panel height, so it sits right on top of the
        // panel, and the touchable region grows upward by the bar's height.
        assertLayout((View) find(R.id.window_function_bar_2).getParent(), screenWidth(), bar, 0, totalHeight());
        assertEquals(new Rect(0, screenHeight() - totalHeight() - bar, screenWidth(), screenHeight()),
                insets().touchableRegion.getBounds());
    }

    @Test
    public void landscapeMakesTheWindowAsTallAsTheKeyboard() {
        int portrait = totalHeight();
        // Switches the qualifiers to landscape; onConfigurationChanged then makes the service lay
        // itself out again.
        RuntimeEnvironment.setQualifiers("+land");
        host.ims.onConfigurationChanged(host.ims.getResources().getConfiguration());
        settle();
        // The keyboard is shorter in landscape, and the window layout view is only as tall as
        // keyboard plus strip, not the whole screen.
        assertTrue(totalHeight() < portrait);
        assertLayout(wlm.getWindowLayoutView(), screenWidth(), totalHeight(), 0, 0);
        assertLayout(wlm.getInputPanel(), screenWidth(), totalHeight(), 0, 0);
        assertEquals(totalHeight(), wlm.getWindowLayoutView().getHeight());
    }

    @Test
    public void hardKeyboardShowsTheCandidatesInTheServiceWindow() {
        Resources res = host.ims.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        // A QWERTY hardware keyboard that is not hidden. Both the Resources and the service are
        // given the new configuration, and input is started again.
        config.keyboard = Configuration.KEYBOARD_QWERTY;
        config.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
        res.updateConfiguration(config, res.getDisplayMetrics());
        host.ims.onConfigurationChanged(config);
        host.startInput();
        View candidates = find(android.R.id.candidatesArea);
        // The top view moves into the framework's candidatesArea and the manager's own candidates
        // area is hidden. All three insets then start at candidatesArea's y position in the
        // window.
        assertSame(candidates, widgets().getTopView().getParent());
        assertEquals(View.VISIBLE, candidates.getVisibility());
        assertEquals(View.GONE, wlm.getCandidatesArea().getVisibility());
        int[] location = new int[2];
        candidates.getLocationInWindow(location);
        Insets insets = insets();
        assertEquals(location[1], insets.contentTopInsets);
        assertEquals(location[1], insets.visibleTopInsets);
        assertEquals(location[1], insets.touchableRegion.getBounds().top);
    }

    @Test
    public void insetsFollowTheShownPanels() {
        int keyboard = widgets().getKeyboardView().getKeyboard().getHeight();
        Insets insets = insets();
        // With candidates shown, content starts at the top of the strip and touches are limited to
        // a region of full width down to the screen bottom.
        assertEquals(screenHeight() - totalHeight(), insets.contentTopInsets);
        assertEquals(Insets.TOUCHABLE_INSETS_REGION, insets.touchableInsets);
        assertEquals(new Rect(0, screenHeight() - totalHeight(), screenWidth(), screenHeight()),
                insets.touchableRegion.getBounds());

        wlm.setCandidatesShown(false);
        widgets().reloadWidgets();
        settle();
        insets = insets();
        // With the strip hidden and the layout redone, all insets move down by one strip height,
        // to the keyboard's top.
        assertEquals(screenHeight() - keyboard, insets.contentTopInsets);
        assertEquals(screenHeight() - keyboard, insets.visibleTopInsets);
        assertEquals(screenHeight() - keyboard, insets.touchableRegion.getBounds().top);
    }

    @Test
    public void candidatesStripIsHostedOverItsFakeBarAndHidesWithIt() {
        View fakeBar = find(R.id.fake_fun_bar);
        assertTrue(wlm.isCandidatesShown());
        assertEquals(View.VISIBLE, wlm.getCandidatesArea().getVisibility());
        assertEquals(View.VISIBLE, fakeBar.getVisibility());
        // The fake bar is exactly as tall as the strip it sits under and follows the strip's
        // visibility.
        assertEquals(dimen(R.dimen.fast_candidate_height), fakeBar.getHeight());
        assertEquals(wlm.getCandidatesArea().getHeight(), fakeBar.getHeight());

        wlm.setCandidatesShown(false);
        assertFalse(wlm.isCandidatesShown());
        assertEquals(View.GONE, wlm.getCandidatesArea().getVisibility());
        assertEquals(View.GONE, fakeBar.getVisibility());
        wlm.setCandidatesShown(true);
        assertEquals(View.VISIBLE, wlm.getCandidatesArea().getVisibility());
    }

    @Test
    public void functionBarBackgroundShowsInDockAndSplitModesOnly() {
        View fakeBar = find(R.id.fake_fun_bar);
        for (int mode = 0; mode <= 4; mode++) {
            KeyboardModeUtils.setMode(mode);
            host.startInput();
            // The fake bar is visible only in modes 0 and 1 and gone in modes 2 to 4.
            assertEquals(mode <= 1 ? View.VISIBLE : View.GONE, fakeBar.getVisibility());
        }
        KeyboardModeUtils.setMode(1);
        host.startInput();
        // In mode 1 the fake bar paints a gradient, while the top view is fully transparent (color
        // 0) and the candidates area has no background, so the gradient shows through.
        assertTrue(fakeBar.getBackground() instanceof GradientDrawable);
        assertEquals(0, ((ColorDrawable) widgets().getTopView().getBackground()).getColor());
        assertNull(wlm.getCandidatesArea().getBackground());
    }

    /** An extract holder whose area is as wide as the screen and height tall. */
    private ExtractViewCallback holder(int height) {
        // Width is captured once, when the holder is created. The proxy answers by method name,
        // and any other method gets false, 0 or null according to its return type.
        int width = screenWidth();
        return (ExtractViewCallback) Proxy.newProxyInstance(ExtractViewCallback.class.getClassLoader(),
                new Class<?>[]{ExtractViewCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getWidth": return width;
                        case "getHeight": case "getContentHeight": return height;
                        case "isShown": case "isAlignedWithPanel": return true;
                        case "getExtractViewType": return ExtractViewType.DEFAULT;
                        default: return method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }

    @Test
    public void extractViewIsHostedAboveTheKeyboardUntilItsHolderReleasesIt() {
        View extract = new View(host.ims);
        ExtractViewCallback holder = holder(50);
        wlm.setExtractView(extract, holder);
        settle();
        assertSame(extract, wlm.getExtractArea().getChildAt(0));
        // The extract area is 50 high and sits right on top of the keyboard and strip, since its
        // bottom margin is totalHeight.
        assertLayout(wlm.getExtractArea(), screenWidth(), 50, 0, totalHeight());
        // Insets rise to the extract area's top. For example, with screen 2000 and total 800: 2000
        // - 800 - 50 = 1150.
        int top = screenHeight() - totalHeight() - 50;
        Insets insets = insets();
        assertEquals(top, insets.contentTopInsets);
        assertEquals(top, insets.visibleTopInsets);
        assertEquals(new Rect(0, top, screenWidth(), screenHeight()), insets.touchableRegion.getBounds());

        // Releasing through a second holder, even one that answers the same values, leaves the
        // view owned by the first holder. Only the holder that set the view can release it.
        wlm.releaseExtractView(holder(50));
        assertTrue(wlm.isExtractViewOwnedBy(holder));
        wlm.releaseExtractView(holder);
        assertEquals(View.GONE, wlm.getExtractArea().getVisibility());
        assertTrue(wlm.hasNoExtractView());
    }

    @Test
    public void collapseItemTogglesTheFullscreenEditArea() {
        setMode(4);
        View edit = new View(host.ims);
        edit.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 60));
        // The edit view asks for a fixed 60-pixel height, which becomes the area height recorded
        // on the next show.
        wlm.setExtractEditView(edit);
        View item = find(R.id.window_collapse_item);
        assertEquals(View.GONE, wlm.getExtractEditArea().getVisibility());

        // Each click toggles the area, and setting 611 follows it: true when shown, false when
        // hidden, with the recorded height dropping to 0.
        item.performClick();
        settle();
        assertEquals(View.VISIBLE, wlm.getExtractEditArea().getVisibility());
        assertTrue(Settings.getInstance().getBoolSetting(611));
        item.performClick();
        assertEquals(View.GONE, wlm.getExtractEditArea().getVisibility());
        assertFalse(Settings.getInstance().getBoolSetting(611));
        assertEquals(0, DockStateManager.getInstance().getExtractEditAreaHeight());

        // The area's height is its last measured one, which the next layout gives the panel.
        item.performClick();
        assertEquals(60, DockStateManager.getInstance().getExtractEditAreaHeight());
        widgets().reloadWidgets();
        settle();
        // After the rebuild, the panel grows by the recorded 60, and the collapse bar's container
        // moves up by the same amount.
        assertLayout(wlm.getInputPanel(), screenWidth(), totalHeight() + 60, 0, 0);
        assertEquals(totalHeight() + 60, lp((View) item.getParent().getParent()).bottomMargin);
    }

    @Test
    public void externalPanelsTakeTheKeyboardsPlaceAndGiveItBack() {
        View external = find(R.id.external_panel);
        View panel = new View(host.ims);
        // The external panel takes the input panel's LayoutParams object. The input panel becomes
        // INVISIBLE rather than GONE, so the layout is kept.
        wlm.setExternalPanelView(panel);
        assertSame(panel, ((FrameLayout) external).getChildAt(0));
        assertEquals(View.VISIBLE, external.getVisibility());
        assertEquals(View.INVISIBLE, wlm.getInputPanel().getVisibility());
        assertSame(lp(wlm.getInputPanel()), lp(external));
        assertTrue(wlm.isExternalPanelShown());
        // The in-game hide call also closes this non-game external panel and shows the input panel
        // again.
        wlm.hideExternalPanelInGame();
        assertEquals(View.GONE, external.getVisibility());
        assertEquals(View.VISIBLE, wlm.getInputPanel().getVisibility());

        setMode(4);
        View inGame = find(R.id.external_panel_in_game);
        wlm.setExternalPanelInGameView(panel);
        assertSame(panel, ((FrameLayout) inGame).getChildAt(0));
        assertEquals(View.VISIBLE, inGame.getVisibility());
        // While the in-game panel is open, the keyboard area and candidates are gone, and a
        // request to show candidates is held back until it closes.
        assertEquals(View.GONE, wlm.getKeyboardArea().getVisibility());
        assertEquals(View.GONE, wlm.getCandidatesArea().getVisibility());
        wlm.setCandidatesShown(true);
        assertEquals(View.GONE, wlm.getCandidatesArea().getVisibility());
        wlm.hideExternalPanelInGame();
        assertEquals(View.GONE, inGame.getVisibility());
        assertEquals(View.VISIBLE, wlm.getKeyboardArea().getVisibility());
        assertEquals(View.VISIBLE, wlm.getCandidatesArea().getVisibility());

        // Candidates hidden while the panel is open stay hidden when it closes.
        wlm.setExternalPanelInGameView(panel);
        // The latest candidates request made while the panel is open is what takes effect on
        // close.
        wlm.setCandidatesShown(false);
        wlm.hideExternalPanelInGame();
        assertEquals(View.GONE, wlm.getCandidatesArea().getVisibility());
    }

    @Test
    public void draggingTheHandleMovesTheFloatingKeyboardAndStoresWhereItWasLeft() {
        setMode(2);
        View handle = find(R.id.window_function_bar);
        touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
        touch(handle, MotionEvent.ACTION_MOVE, 0, -50);
        // The panel already moves while the finger is still down: 50 pixels up gives a bottom
        // margin of 50.
        assertEquals(50, lp(wlm.getInputPanel()).bottomMargin);
        touch(handle, MotionEvent.ACTION_MOVE, 0, -120);
        touch(handle, MotionEvent.ACTION_UP, 0, -120);
        settle();
        // Only the up event stores the position, here as a bottom margin of 120 on the anchor.
        assertEquals(120, anchor().getBottomMargin());
        assertLayout(wlm.getInputPanel(), screenWidth(), totalHeight(), 0, 120);
        // The panel bottom in window coordinates ends 120 pixels above the screen bottom.
        assertEquals(screenHeight() - 120, wlm.getInputLayoutView().getTop() + wlm.getInputPanel().getBottom());
    }

    @Test
    public void undockDragIsKeptOnTheScreenAndDocksPastItsBottom() {
        setMode(2);
        anchor().setMargins(20, 40, 100);
        View handle = find(R.id.window_function_bar);
        int minTop = dimen(R.dimen.window_input_layout_min_top_height);
        // A drag far upward is clamped so that the panel top stays
        // window_input_layout_min_top_height below the screen top.
        drag(handle, 0, -1000);
        assertEquals(minTop, screenHeight() - lp(wlm.getInputPanel()).bottomMargin - totalHeight());
        drag(handle, 1000, 0);
        // A drag far right moves all 60 pixels of side room to the left margin and leaves the
        // right margin at 0; a drag far left does the reverse.
        assertEquals(60, lp(wlm.getInputPanel()).leftMargin);
        assertEquals(0, anchor().getRightMargin());
        drag(handle, -1000, 0);
        assertEquals(0, anchor().getLeftMargin());

        // With setting 604 on, a drag past the bottom keeps mode 2 and leaves a bottom margin of
        // one handle height. With 604 off, the same drag docks into mode 0 and the handle is
        // removed.
        Settings.getInstance().setBoolSetting(604, true);
        drag(handle, 0, 1000);
        assertEquals(2, KeyboardModeUtils.getLayout());
        assertEquals(dimen(R.dimen.window_function_bar_handle_height), anchor().getBottomMargin());
        Settings.getInstance().setBoolSetting(604, false);
        drag(handle, 0, 1000);
        settle();
        assertEquals(0, KeyboardModeUtils.getLayout());
        assertNull(find(R.id.window_function_bar));
    }

    @Test
    public void gameKeyboardDraggedPastTheBottomStaysOnItsCollapseBar() {
        setMode(4);
        // In game mode, a drag past the bottom stays in mode 4 with a bottom margin of 0, so the
        // collapse bar keeps the panel on screen.
        drag(find(R.id.window_function_bar_2), 0, 1000);
        settle();
        assertEquals(4, KeyboardModeUtils.getLayout());
        assertEquals(0, anchor().getBottomMargin());
        assertLayout(wlm.getInputPanel(), screenWidth(), totalHeight(), 0, 0);
    }

    @Test
    public void oneHandedKeyboardKeepsTheSideMarginTheUserSetAndMovesItAcross() {
        // Setting 569 and the dock_right entry in the KeyboardPosition preferences are written
        // before the restart, so the new start reads them and narrows the panel by 80 with its
        // left margin at 0.
        Settings.getInstance().setIntSetting(569, 3);
        host.ims.getSharedPreferences("KeyboardPosition", 0).edit().putInt("dock_right", 80).commit();
        host.controller.destroy();
        host = new ImeHost().startInput();
        wlm = Engine.getInstance().getWindowLayoutManager();
        assertLayout(wlm.getInputPanel(), screenWidth() - 80, totalHeight(), 0, 0);
        // applyPosition(false) moves the 80 pixels across to the left margin, and the panel width
        // stays the same.
        anchor().applyPosition(false);
        settle();
        assertEquals(80, anchor().getLeftMargin());
        assertLayout(wlm.getInputPanel(), screenWidth() - 80, totalHeight(), 80, 0);
    }

    @Test
    public void unknownLayoutModeLaysTheKeyboardOutDocked() {
        // 7 is not one of modes 0 to 4. After startInput the layout reads back as 0 and uses the
        // dock config, full width and no function bar.
        Settings.getInstance().setIntSetting(569, 7);
        host.startInput();
        assertEquals(0, KeyboardModeUtils.getLayout());
        assertSame(WindowLayoutConfig.DOCK_WINDOW_LAYOUT_CONFIG, WindowLayoutConfig.getCurrentWindowLayoutConfig());
        assertLayout(wlm.getInputPanel(), screenWidth(), totalHeight(), 0, 0);
        assertNull(find(R.id.window_function_bar));
    }
}
