/*
 * Carries a card name as the string value of a tabbed pane change, plus a widget and its selected
 * and enabled flags, all fixed at construction.
 */
package com.zentaria.widgets.changes;

import com.zentaria.widgets.CsWidget;

public class TabbedPaneWidgetChangeValue extends WidgetChangeValue {

  private final boolean enabled;
  private final boolean selected;
  private final CsWidget widget;

  public TabbedPaneWidgetChangeValue(String cardName, CsWidget widget, boolean selected, boolean enabled) {
    super(cardName);
    this.widget = widget;
    this.selected = selected;
    this.enabled = enabled;
  }

  public CsWidget getWidget() {
    return widget;
  }

  public boolean getSelected(){
    return selected;
  }
  
  public boolean getEnabled(){
    return enabled;
  }

}
