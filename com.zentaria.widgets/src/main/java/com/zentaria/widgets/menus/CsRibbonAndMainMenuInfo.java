/*
 * Holds display options for a ribbon and main menu: whether each is shown, whether quick access is
 * on with its storage, and whether the menu is compact. Every setter returns this instance so
 * calls can be chained; all flags start false and the storage stays null until setQuickAccess sets
 * it.
 */
package com.zentaria.widgets.menus;

public class CsRibbonAndMainMenuInfo {

  private boolean showRibbon = false;
  private boolean showMainMenu = false;
  private boolean quickAccessEnabled = false;
  private boolean compactMenu = false;
  private IQuickAccessSettingStorage quickAccessStorage;

  public CsRibbonAndMainMenuInfo setShowRibbon(boolean showRibbon) {
    this.showRibbon = showRibbon;
    return this;
  }

  public boolean isShowRibbon() {
    return showRibbon;
  }

  public CsRibbonAndMainMenuInfo setShowMainMenu(boolean showMainMenu) {
    this.showMainMenu = showMainMenu;
    return this;
  }

  public boolean isShowMainMenu() {
    return showMainMenu;
  }

  /**
   * Sets the flag and the storage together, so passing false still replaces any storage set
   * before.
   */
  public CsRibbonAndMainMenuInfo setQuickAccess(boolean enable,
      IQuickAccessSettingStorage storage) {
    this.quickAccessEnabled = enable;
    this.quickAccessStorage = storage;
    return this;
  }

  public boolean isQuickAccessEnabled() {
    return quickAccessEnabled;
  }

  public IQuickAccessSettingStorage getQuickAccessStorage() {
    return quickAccessStorage;
  }

  public CsRibbonAndMainMenuInfo setCompactMenu(boolean compact) {
    this.compactMenu = compact;
    return this;
  }

  public boolean isCompactMenu() {
    return compactMenu;
  }

}
