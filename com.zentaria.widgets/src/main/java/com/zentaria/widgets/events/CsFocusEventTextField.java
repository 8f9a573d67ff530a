/*
 * Focus event that also carries a text value, stored at construction and returned by getText.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

public class CsFocusEventTextField extends CsFocusEvent {

  private String text;

  public CsFocusEventTextField(CsWidget widget, String text) {
    super(widget);
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
