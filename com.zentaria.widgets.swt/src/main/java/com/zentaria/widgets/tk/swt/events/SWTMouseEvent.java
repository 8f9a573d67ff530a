/*
 * Captures an SWT mouse event's position, button and modifiers at construction, with the modifiers
 * in the toolkit's bit layout from SWTKeyUtil.
 */
package com.zentaria.widgets.tk.swt.events;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.tk.interfaces.ITkMouseEvent;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

public class SWTMouseEvent implements ITkMouseEvent {
  private int mouseX = 0;
  private int mouseY = 0;
  private int button = 0;
  private int modifiers = 0;

  public SWTMouseEvent(Event event) {
    mouseX = event.x;
    mouseY = event.y;
    button = event.button;
    // Passing key code 0 yields only the toolkit modifier bits, because no key mapping is
    // registered for 0.
    modifiers = SWTKeyUtil.toToolkitKey(0, event.stateMask & SWT.MODIFIER_MASK);

    // 1024 is exactly the toolkit control bit 0x400, so on macOS a control-click with no other
    // modifier is reported as button 3 with no modifiers.
    if (SystemUtil.isMacOSX && modifiers == 1024 && button == 1) { // ctrl
      modifiers = 0;
      button = 3;
    }
  }

  @Override
  public int getButton() {
    return button;
  }

  @Override
  public int getModifiers() {
    return modifiers;
  }

  @Override
  public int getX() {
    return mouseX;
  }

  @Override
  public int getY() {
    return mouseY;
  }
}
