/*
 * Focus event that carries only its source widget, passed to the superclass.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

public class CsFocusEvent extends CsWidgetEvent {

  public CsFocusEvent(CsWidget widget) {
    super(widget);
  }
}
