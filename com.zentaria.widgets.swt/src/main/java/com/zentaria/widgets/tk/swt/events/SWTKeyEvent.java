/*
 * Wraps an SWT key event as a toolkit key event whose key code is converted once, in the
 * constructor, to the toolkit encoding with the modifier bits folded in by SWTKeyUtil.
 */
package com.zentaria.widgets.tk.swt.events;

import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

public class SWTKeyEvent implements ITkKeyEvent {
  private int keyCode;
  private boolean consumed = false;

  public SWTKeyEvent(KeyEvent event) {
    this(event.keyCode, event.stateMask);
  }

  public SWTKeyEvent(int keyCode, int stateMask) {
    // Masking with SWT.MODIFIER_MASK keeps only the modifier-key bits of the state mask, so other
    // state bits never reach the key code.
    this.keyCode = SWTKeyUtil.toToolkitKey(keyCode, stateMask & SWT.MODIFIER_MASK);
  }

  @Override
  public int getKeyCode() {
    return keyCode;
  }

  @Override
  public boolean isConsumed() {
    return consumed;
  }

  @Override
  public void consume() {
    consumed = true;
  }

  /**
   * The key code already holds the modifiers, so it is the key stroke.
   */
  @Override
  public int getKeyStroke() {
    return getKeyCode();
  }
}
