/*
 * Mouse event holding the button, a modifier bit set and a consumed flag, which listeners set
 * through consume and test with isConsumed.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

public class CsMouseEvent extends CsWidgetEvent {

  private int button;

  private int modifiers;

  private boolean consumed = false;

  public CsMouseEvent(CsWidget source, int button, int modifiers) {
    super(source);
    this.button = button;
    this.modifiers = modifiers;
  }

  public boolean isConsumed() {
    return consumed;
  }

  public void consume() {
    consumed = true;
  }

  public int getButton() {
    return button;
  }

  public int getModifiers() {
    return modifiers;
  }

  public int getModifierMask() {
    return modifiers;
  }

  public String toString() {
    StringBuilder out = new StringBuilder();
    out.append(" Button:");
    // Modifiers are named by CsKeyStroke.modifiersToString, so only its four flag bits appear; for
    // example, CTRL|SHIFT prints Shift+Ctrl.
    out.append(button).append(" Modifier: ").append(CsKeyStroke.modifiersToString(modifiers));
    return out.toString();
  }
}
