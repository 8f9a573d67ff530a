package com.zentaria.widgets.events;

/**
 * Desktop toolbar
 */
public class CsDesktopToolbar {

  /**
   * Display modes for the toolbar.
   */
  public enum DisplayMode {

    /**
     * Default display mode of the toolbar.
     */
    Normal,

    Compact
  }
}
