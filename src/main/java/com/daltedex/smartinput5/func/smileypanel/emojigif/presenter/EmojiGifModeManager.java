/*
 * Shared holder of the GIF page's state. Its mode is a copy of the presenter's, taken only when
 * refreshMode is called; after the presenter's setMode, the copy stays stale until then.
 */
package com.daltedex.smartinput5.func.smileypanel.emojigif.presenter;

/** The GIF page's mode as shown, whether the pad is showing, and whether the GIF page reloads. */
public class EmojiGifModeManager {
    private static EmojiGifModeManager sInstance;

    /**
     * Starts at 1, the presenter's own starting value, so the two agree before any refresh.
     */
    private int mMode = 1;
    private boolean mPanelShowing;
    private boolean mNeedReload;

    public static synchronized EmojiGifModeManager getInstance() {
        if (sInstance == null) {
            sInstance = new EmojiGifModeManager();
        }
        return sInstance;
    }

    public int getMode() {
        return mMode;
    }

    /** Takes the presenter's mode. */
    public void refreshMode() {
        mMode = EmojiGifPresenter.getInstance().getMode();
    }

    public void setPanelShowing(boolean showing) {
        mPanelShowing = showing;
    }

    public void setNeedReload(boolean needReload) {
        mNeedReload = needReload;
    }
}
