package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

/**
 * Change of the selected tab, carrying the tags of the previous and the new tab (null for none).
 */
public class CsTabEvent {

  private CsWidget source;

  private String oldTab;

  private String newTab;

  public CsTabEvent(CsWidget source, String oldTab, String newTab) {
    this.source = source;
    this.oldTab = oldTab;
    this.newTab = newTab;
  }

  public CsWidget getSource() {
    return source;
  }

  public String getOldTab() {
    return oldTab;
  }

  public String getNewTab() {
    return newTab;
  }
}
