/*
 * Abstract base for one page of the smiley pad. It holds the page's pad type, a content view
 * inflated from that type's layout, a selected flag and a themed context. Size, layout, emoji and
 * readiness queries are forwarded to the owning SmileyPadController. Subclasses supply
 * refreshContent, which runs on every visibility change; onAttach, onDetach and onRelease are
 * empty hooks that subclasses may override.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.rnstore.StoreSourceTracker;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.EmojiManager;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.daltedex.smartinput5.ui.control.ThemeUtils;
import com.emoji.keyboard.touchpal.vivo.R;

public abstract class SmileyPanelPage {

  private SoftSmileyPadType padType;
  protected SmileyPadController host;
  private View contentView;
  private boolean selected = false;

  private Context themedContext;

  public SmileyPanelPage(Context context, SoftSmileyPadType type, SmileyPadController host) {
    // The themed context is used for string lookups, while the content view below is inflated with
    // the plain context passed in.
    themedContext = ThemeUtils.createThemedContext(context, R.style.TouchPalTheme_App);
    this.padType = type;
    this.host = host;
    // Inflated with no parent, so the root's layout params from the XML are not applied until the
    // page is added to a container.
    contentView = LayoutInflater.from(context).inflate(type.getLayoutId(), null);
  }

  public SmileyItemSize getLayoutInfo() {
    return host.getLayoutInfo();
  }

  protected void requestRefresh() {
    host.requestRefresh();
  }

  public EmojiManager getEmojiManager() {
    return host.getEmojiManager();
  }

  public void setSelected(boolean isSelected) {
    this.selected = isSelected;
  }

  public boolean isSelected() {
    return selected;
  }

  public int getPadWidth() {
    return host.getPadWidth();
  }

  public int getPadHeight() {
    return host.getPadHeight();
  }

  public int getFunctionBarHeight() {
    return host.getFunctionBarHeight();
  }

  public int getPadOffset() {
    return host.getPadOffset();
  }

  public int getDimenByIndex(int index) {
    return host.getDimenByIndex(index);
  }

  public int getDimenOrZero(int index) {
    return host.getDimenOrZero(index);
  }

  public int getDimenFromHost(int index) {
    return host.getDimen(index);
  }

  protected String getStringById(int resId) {
    // A resource id of 0 means no string, so an empty string is returned without a lookup.
    if (resId == 0) {
      return "";
    } else {
      return ResourceUtils.getString(getThemedContext(), resId);
    }
  }

  public boolean isHostReady() {
    return host.isReady();
  }

  public Context getThemedContext() {
    return themedContext;
  }

  public View getContentView() {
    return contentView;
  }

  protected abstract void refreshContent();

  public SoftSmileyPadType getPadType() {
    return padType;
  }

  protected void onAttach() {

  }

  protected void onDetach() {
  }

  public String getTitle() {
    // Pad types whose string id is 0 get an empty title.
    if (padType.getStringId() == 0) {
      return "";
    } else {
      return ResourceUtils.getString(themedContext, padType.getStringId());
    }
  }

  public void onRelease() {

  }

  /**
   * Clears settings 399 and 314, opens the store at its emoji page, then asks the input method to
   * hide.
   */
  public void clearAndHide() {
    Settings.getInstance().setBoolSetting(
        399, false);

    Settings.getInstance().setBoolSetting(
        314, false);
    StoreSourceTracker.openStore(themedContext, "emoji", "smiley_pad", false);
    // requestHideSelf runs last, after both settings are written and the store has been asked to
    // open.
    Engine.getInstance()
        .getIms()
        .requestHideSelf(0);

  }

  /**
   * Both arguments are ignored; showing and hiding each trigger a full refreshContent.
   */
  public void onVisibilityChanged(boolean visible, boolean animation) {
    refreshContent();
  }
}
