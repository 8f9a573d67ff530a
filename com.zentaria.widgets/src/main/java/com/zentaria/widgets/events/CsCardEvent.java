package com.zentaria.widgets.events;

import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsWidget;

/**
 * Immutable carrier of the card panel, the widget, and the tags of the card shown (title) and of the
 * card hidden (description) by the change, as the card panel passes them.
 */
public class CsCardEvent {

  private CsCardPanel cardPanel;

  private CsWidget widget;

  private String title;

  private String description;

  public CsCardEvent(CsCardPanel cardPanel, CsWidget widget, String title, String description) {
    this.cardPanel = cardPanel;
    this.widget = widget;
    this.title = title;
    this.description = description;
  }

  public CsCardPanel getCardPanel() {
    return cardPanel;
  }

  public CsWidget getWidget() {
    return widget;
  }

  public String getShownCardTag() {
    return title;
  }

  public String getHiddenCardTag() {
    return description;
  }
}
