/*
 * Translates key codes and modifier masks between SWT and the toolkit's single-int key encoding,
 * where the key sits in the low byte and the modifiers are the bits 0x100, 0x200, 0x400 and 0x800.
 * Two static maps, filled once in the static initializer, hold the key table in each direction.
 * Separate bit tests convert the modifiers. A key missing from a map becomes 0 while its modifiers
 * are kept, so an unmapped key pressed with Shift still yields the Shift bit.
 */
package com.zentaria.widgets.tk.swt.internal;

import java.util.HashMap;

import org.eclipse.swt.SWT;

public class SWTKeyUtil {
  /**
   * Maps SWT codes to toolkit codes. Several SWT codes can share one toolkit code, as lower- and
   * upper-case letters do.
   */
  private static HashMap<Integer, Integer> toToolkitKeys = new HashMap<>();
  /**
   * Maps toolkit codes back to SWT codes. It holds one SWT code per toolkit code, and a later
   * registration for the same code replaces the earlier one.
   */
  private static HashMap<Integer, Integer> fromToolkitKeys = new HashMap<>();

  static {
    // Runs once when the class is loaded, so both maps are complete before any lookup.
    initKeyMappings();
  }

  private static void initKeyMappings() {
    // Modifiers
    registerKeyMapping(SWT.ALT, 0xc0);
    registerKeyMapping(SWT.SHIFT, 0xc2);
    registerKeyMapping(SWT.CONTROL, 0xc3);
    registerKeyMapping(SWT.COMMAND, 0xc4);

    // Navigation
    registerKeyMapping(SWT.ARROW_UP, 0x80);
    registerKeyMapping(SWT.ARROW_DOWN, 0x81);
    registerKeyMapping(SWT.ARROW_LEFT, 0x82);
    registerKeyMapping(SWT.ARROW_RIGHT, 0x83);
    registerKeyMapping(SWT.PAGE_UP, 0x84);
    registerKeyMapping(SWT.PAGE_DOWN, 0x85);
    registerKeyMapping(SWT.HOME, 0x86);
    registerKeyMapping(SWT.END, 0x87);
    registerKeyMapping(SWT.INSERT, 0x88);

    // Control
    registerKeyMapping(SWT.BS, 0x08);
    registerKeyMapping(SWT.CR, 0x0a);
    registerKeyMapping(SWT.DEL, 0x89);
    registerKeyMapping(SWT.ESC, 0x8a);
    registerKeyMapping(SWT.TAB, 0x09);

    // Basic
    registerKeyMapping(' ', 0x20);
    registerKeyMapping('-', 0x2d);
    registerKeyMapping('=', 0x3d);
    registerKeyMapping('`', 0x60);
    registerKeyMapping('[', 0x5b);
    registerKeyMapping(']', 0x5d);
    registerKeyMapping('\\', 0x5c);
    registerKeyMapping('\'', 0x27);
    registerKeyMapping(';', 0x3b);
    registerKeyMapping(',', 0x2c);
    registerKeyMapping('.', 0x2e);
    registerKeyMapping('/', 0x2f);

    // Special
    registerKeyMapping(65533, 0x8b);

    // Extended
    registerKeyMapping(SWT.F1, 0x90);
    registerKeyMapping(SWT.F2, 0x91);
    registerKeyMapping(SWT.F3, 0x92);
    registerKeyMapping(SWT.F4, 0x93);
    registerKeyMapping(SWT.F5, 0x94);
    registerKeyMapping(SWT.F6, 0x95);
    registerKeyMapping(SWT.F7, 0x96);
    registerKeyMapping(SWT.F8, 0x97);
    registerKeyMapping(SWT.F9, 0x98);
    registerKeyMapping(SWT.F10, 0x99);
    registerKeyMapping(SWT.F11, 0x9a);
    registerKeyMapping(SWT.F12, 0x9b);
    registerKeyMapping(16777259, 0x9d);
    registerKeyMapping(16777261, 0x9e);
    registerKeyMapping(16777258, 0x9f);
    registerKeyMapping(16777263, 0xa0);
    registerKeyMapping(16777262, 0xa1);
    registerKeyMapping(16777296, 0xa2);
    registerKeyMapping(16777264, 0xa3);
    registerKeyMapping(16777265, 0xa4);
    registerKeyMapping(16777266, 0xa5);
    registerKeyMapping(16777267, 0xa6);
    registerKeyMapping(16777268, 0xa7);
    registerKeyMapping(16777269, 0xa8);
    registerKeyMapping(16777270, 0xa9);
    registerKeyMapping(16777271, 0xaa);
    registerKeyMapping(16777272, 0xab);
    registerKeyMapping(16777273, 0xac);
    registerKeyMapping(16777298, 0xae);
    registerKeyMapping(16777299, 0xaf);
    registerKeyMapping(16777300, 0xb0);
    registerKeyMapping(16777301, 0xb1);
    registerKeyMapping(16777302, 0xb2);
    registerKeyMapping(16777303, 0xb3);
    registerKeyMapping(16777297, 0xb4);

    // Digits
    registerKeyMapping('0', 0x30);
    registerKeyMapping('1', 0x31);
    registerKeyMapping('2', 0x32);
    registerKeyMapping('3', 0x33);
    registerKeyMapping('4', 0x34);
    registerKeyMapping('5', 0x35);
    registerKeyMapping('6', 0x36);
    registerKeyMapping('7', 0x37);
    registerKeyMapping('8', 0x38);
    registerKeyMapping('9', 0x39);

    // Letters
    registerKeyMapping('A', 0x41);
    // Lower-case letters are added to toToolkitKeys only, so a toolkit letter always converts back
    // to the upper-case SWT character. For example, 'a' gives 0x41 and 0x41 gives 'A'.
    toToolkitKeys.put((int) 'a', 0x41);
    registerKeyMapping('B', 0x42);
    toToolkitKeys.put((int) 'b', 0x42);
    registerKeyMapping('C', 0x43);
    toToolkitKeys.put((int) 'c', 0x43);
    registerKeyMapping('D', 0x44);
    toToolkitKeys.put((int) 'd', 0x44);
    registerKeyMapping('E', 0x45);
    toToolkitKeys.put((int) 'e', 0x45);
    registerKeyMapping('F', 0x46);
    toToolkitKeys.put((int) 'f', 0x46);
    registerKeyMapping('G', 0x47);
    toToolkitKeys.put((int) 'g', 0x47);
    registerKeyMapping('H', 0x48);
    toToolkitKeys.put((int) 'h', 0x48);
    registerKeyMapping('I', 0x49);
    toToolkitKeys.put((int) 'i', 0x49);
    registerKeyMapping('J', 0x4a);
    toToolkitKeys.put((int) 'j', 0x4a);
    registerKeyMapping('K', 0x4b);
    toToolkitKeys.put((int) 'k', 0x4b);
    registerKeyMapping('L', 0x4c);
    toToolkitKeys.put((int) 'l', 0x4c);
    registerKeyMapping('M', 0x4d);
    toToolkitKeys.put((int) 'm', 0x4d);
    registerKeyMapping('N', 0x4e);
    toToolkitKeys.put((int) 'n', 0x4e);
    registerKeyMapping('O', 0x4f);
    toToolkitKeys.put((int) 'o', 0x4f);
    registerKeyMapping('P', 0x50);
    toToolkitKeys.put((int) 'p', 0x50);
    registerKeyMapping('Q', 0x51);
    toToolkitKeys.put((int) 'q', 0x51);
    registerKeyMapping('R', 0x52);
    toToolkitKeys.put((int) 'r', 0x52);
    registerKeyMapping('S', 0x53);
    toToolkitKeys.put((int) 's', 0x53);
    registerKeyMapping('T', 0x54);
    toToolkitKeys.put((int) 't', 0x54);
    registerKeyMapping('U', 0x55);
    toToolkitKeys.put((int) 'u', 0x55);
    registerKeyMapping('V', 0x56);
    toToolkitKeys.put((int) 'v', 0x56);
    registerKeyMapping('W', 0x57);
    toToolkitKeys.put((int) 'w', 0x57);
    registerKeyMapping('X', 0x58);
    toToolkitKeys.put((int) 'x', 0x58);
    registerKeyMapping('Y', 0x59);
    toToolkitKeys.put((int) 'y', 0x59);
    registerKeyMapping('Z', 0x5a);
    toToolkitKeys.put((int) 'z', 0x5a);
  }

  /**
   * Records the pair in both directions. A repeated key overwrites the earlier value in that map.
   */
  private static void registerKeyMapping(int swt, int toolkit) {
    toToolkitKeys.put(swt, toolkit);
    fromToolkitKeys.put(toolkit, swt);
  }

  public static int toToolkitKey(int swtKeyCode, int swtModifiers) {
    Integer key = toToolkitKeys.get(swtKeyCode);
    int keyCode = (key != null) ? key.intValue() : 0;
    int modifiers = toToolkitModifiers(swtModifiers);

    // Example: 'a' with SWT.SHIFT gives 0x41 | 0x200 = 0x241. An unmapped key with SWT.CONTROL
    // gives just 0x400.
    return keyCode | modifiers;
  }

  public static int toSwtKey(int toolkitKeyValue) {
    // Masking with 0xFF drops the modifier bits before the lookup. For example, 0x241 looks up
    // 0x41 and gives 'A', and toSwtModifiers then adds SWT.SHIFT.
    Integer key = fromToolkitKeys.get(toolkitKeyValue & 0x00FF);
    int keyCode = (key != null) ? key.intValue() : 0;
    int modifiers = toSwtModifiers(toolkitKeyValue);

    return keyCode | modifiers;
  }

  /**
   * Each toolkit modifier bit is tested on its own, so any combination converts. Bits outside
   * these four are ignored.
   */
  private static int toSwtModifiers(int value) {
    int modifiers = 0;
    if ((value & 0x100) != 0) {
      modifiers |= SWT.ALT;
    }
    if ((value & 0x800) != 0) {
      modifiers |= SWT.COMMAND;
    }
    if ((value & 0x200) != 0) {
      modifiers |= SWT.SHIFT;
    }
    if ((value & 0x400) != 0) {
      modifiers |= SWT.CONTROL;
    }
    return modifiers;
  }

  /**
   * The inverse of toSwtModifiers for the same four flags. Any other bits in the SWT mask are
   * dropped.
   */
  private static int toToolkitModifiers(int value) {
    int modifiers = 0;
    if ((value & SWT.ALT) != 0) {
      modifiers |= 0x100;
    }
    if ((value & SWT.COMMAND) != 0) {
      modifiers |= 0x800;
    }
    if ((value & SWT.SHIFT) != 0) {
      modifiers |= 0x200;
    }
    if ((value & SWT.CONTROL) != 0) {
      modifiers |= 0x400;
    }
    return modifiers;
  }
}
