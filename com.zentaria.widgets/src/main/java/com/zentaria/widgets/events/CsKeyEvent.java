package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.WidgetFactory;

/**
 * Key event whose key code packs the key in the low 8 bits and the modifier flags in bits 8 to 11.
 */
public class CsKeyEvent extends CsWidgetEvent {

  private int keyCode;

  private boolean consumed = false;

  public CsKeyEvent(CsWidget source, int keyCode) {
    super(source);
    this.keyCode = keyCode;
  }

  public CsKeyEvent(CsWidget source, int key, int modifier) {
    // The key and modifier are combined through the factory's key stroke, and only its resulting
    // code is kept.
    this(source, WidgetFactory.getFactory().createKeyStroke(key, modifier).getKeyCode());
  }

  /**
   * Marks this key event as consumed.
   */
  public void consume() {
    // Listeners created by CsKeyAdapter ignore an event once it has been consumed.
    consumed = true;
  }

  public boolean isConsumed() {
    return consumed;
  }

  public int getKeyCode() {
    return keyCode;
  }

  public int getKeyStroke() {
    return keyCode;
  }

  /**
   * Tests if the alt key was down when the key event was generated.
   *
   * @returns true if the alt key is down, false otherwise.
   */
  public boolean isAltDown() {
    boolean down = false;

    // This tests the ALT bit (1 << 8) in the packed code.
    if ((keyCode & CsKeyStroke.ALT) != 0) {
      down = true;
    }
    return down;
  }

  /**
   * Tests if the control key was down when the key event was generated.
   *
   * @returns true if the control key is down, false otherwise.
   */
  public boolean isCtrlDown() {
    boolean down = false;

    if ((keyCode & CsKeyStroke.CTRL) != 0) {
      down = true;
    }
    return down;
  }

  /**
   * Tests if the meta key was down when the key event was generated.
   *
   * @returns true if the meta key is down, false otherwise.
   */
  public boolean isMetaDown() {
    boolean down = false;

    if ((keyCode & CsKeyStroke.META) != 0) {
      down = true;
    }
    return down;
  }

  /**
   * Tests if the shift key was down when the key event was generated.
   *
   * @returns true if the shift key is down, false otherwise.
   */
  public boolean isShiftDown() {
    boolean down = false;

    if ((keyCode & CsKeyStroke.SHIFT) != 0) {
      down = true;
    }
    return down;
  }
}
