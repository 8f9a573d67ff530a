/*
 * Translates between AWT key codes with extended modifiers and a toolkit key code that packs a key
 * value into the low 8 bits and modifier flags above them. A static block fills two hash maps, one
 * for each direction, before any method can run. toToolkitKey reads the forward map and adds the
 * modifier bits. toKeyStroke masks those bits off, reads the reverse map and rebuilds a Swing
 * KeyStroke. Enter is kept out of the maps and handled by hand in both directions, because its
 * toolkit value depends on the key location.
 */
package com.zentaria.widgets.tk.swing.internal;

import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.KeyStroke;

public class SwingKeyUtil
{
	/**
	 * Forward map from AWT key code to toolkit key value. Both maps are written only by addMapping
	 * during static initialization.
	 */
	private static HashMap<Integer, Integer> toToolkitCodes = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> fromToolkitCodes = new HashMap<Integer, Integer>();

	static {
		initMappings();
	}

	/**
	 * Each entry fills both maps. Every toolkit value here stays below 256, which keeps it clear
	 * of the modifier flags 0x100 to 0x800 that toAwtModifiers reads.
	 */
	private static void initMappings() {
		// modifier keys
		addMapping(KeyEvent.VK_ALT, 192);
		addMapping(KeyEvent.VK_SHIFT, 194);
		addMapping(KeyEvent.VK_CONTROL, 195);
		addMapping(KeyEvent.VK_META, 196);

		// arrow keys
		addMapping(KeyEvent.VK_UP, 128);
		addMapping(KeyEvent.VK_DOWN, 129);
		addMapping(KeyEvent.VK_LEFT, 130);
		addMapping(KeyEvent.VK_RIGHT, 131);
		
		// middle cross keys
		addMapping(KeyEvent.VK_PAGE_UP, 132);
		addMapping(KeyEvent.VK_PAGE_DOWN, 133);
		addMapping(KeyEvent.VK_HOME, 134);
		addMapping(KeyEvent.VK_END, 135);
		addMapping(KeyEvent.VK_INSERT, 136);
		
		// edit keys
		addMapping(KeyEvent.VK_BACK_SPACE, 8);
		addMapping(KeyEvent.VK_DELETE, 137);

		addMapping(KeyEvent.VK_ESCAPE, 138);
		addMapping(KeyEvent.VK_TAB, 9);

		// special keys
		addMapping(KeyEvent.VK_SPACE, 32);
		addMapping(KeyEvent.VK_MINUS, 45);
		addMapping(KeyEvent.VK_EQUALS, 61);

		addMapping(KeyEvent.VK_BACK_QUOTE, 96);
		
		addMapping(KeyEvent.VK_OPEN_BRACKET, 91);
		addMapping(KeyEvent.VK_CLOSE_BRACKET, 93);
		addMapping(KeyEvent.VK_BACK_SLASH, 92);
		
		addMapping(KeyEvent.VK_QUOTE, 39);
		addMapping(KeyEvent.VK_SEMICOLON, 59);
		addMapping(KeyEvent.VK_COMMA, 44);
		addMapping(KeyEvent.VK_PERIOD, 46);
		addMapping(KeyEvent.VK_SLASH, 47);
		
		// function keys
		addMapping(KeyEvent.VK_F1, 144);
		addMapping(KeyEvent.VK_F2, 145);
		addMapping(KeyEvent.VK_F3, 146);
		addMapping(KeyEvent.VK_F4, 147);
		addMapping(KeyEvent.VK_F5, 148);
		addMapping(KeyEvent.VK_F6, 149);
		addMapping(KeyEvent.VK_F7, 150);
		addMapping(KeyEvent.VK_F8, 151);
		addMapping(KeyEvent.VK_F9, 152);
		addMapping(KeyEvent.VK_F10, 153);
		addMapping(KeyEvent.VK_F11, 154);
		addMapping(KeyEvent.VK_F12, 155);
		
		// numeric keypad
		addMapping(KeyEvent.VK_ADD, 157);
		addMapping(KeyEvent.VK_SUBTRACT, 158);
		addMapping(KeyEvent.VK_MULTIPLY, 159);
		addMapping(KeyEvent.VK_DIVIDE, 160);
		addMapping(KeyEvent.VK_DECIMAL, 161);
		addMapping(KeyEvent.VK_NUMPAD0, 163);
		addMapping(KeyEvent.VK_NUMPAD1, 164);
		addMapping(KeyEvent.VK_NUMPAD2, 165);
		addMapping(KeyEvent.VK_NUMPAD3, 166);
		addMapping(KeyEvent.VK_NUMPAD4, 167);
		addMapping(KeyEvent.VK_NUMPAD5, 168);
		addMapping(KeyEvent.VK_NUMPAD6, 169);
		addMapping(KeyEvent.VK_NUMPAD7, 170);
		addMapping(KeyEvent.VK_NUMPAD8, 171);
		addMapping(KeyEvent.VK_NUMPAD9, 172);

		// lock keys
		addMapping(KeyEvent.VK_CAPS_LOCK, 174);
		addMapping(KeyEvent.VK_NUM_LOCK, 175);
		addMapping(KeyEvent.VK_SCROLL_LOCK, 176);
		
		// system keys
		addMapping(KeyEvent.VK_PAUSE, 177);
		addMapping(KeyEvent.VK_CANCEL, 178);
		addMapping(KeyEvent.VK_PRINTSCREEN, 179);
		addMapping(KeyEvent.VK_HELP, 180);
		
		// digits
		addMapping(KeyEvent.VK_0, 48);
		addMapping(KeyEvent.VK_1, 49);
		addMapping(KeyEvent.VK_2, 50);
		addMapping(KeyEvent.VK_3, 51);
		addMapping(KeyEvent.VK_4, 52);
		addMapping(KeyEvent.VK_5, 53);
		addMapping(KeyEvent.VK_6, 54);
		addMapping(KeyEvent.VK_7, 55);
		addMapping(KeyEvent.VK_8, 56);
		addMapping(KeyEvent.VK_9, 57);

		// alphabetic
		addMapping(KeyEvent.VK_A, 65);
		addMapping(KeyEvent.VK_B, 66);
		addMapping(KeyEvent.VK_C, 67);
		addMapping(KeyEvent.VK_D, 68);
		addMapping(KeyEvent.VK_E, 69);
		addMapping(KeyEvent.VK_F, 70);
		addMapping(KeyEvent.VK_G, 71);
		addMapping(KeyEvent.VK_H, 72);
		addMapping(KeyEvent.VK_I, 73);
		addMapping(KeyEvent.VK_J, 74);
		addMapping(KeyEvent.VK_K, 75);
		addMapping(KeyEvent.VK_L, 76);
		addMapping(KeyEvent.VK_M, 77);
		addMapping(KeyEvent.VK_N, 78);
		addMapping(KeyEvent.VK_O, 79);
		addMapping(KeyEvent.VK_P, 80);
		addMapping(KeyEvent.VK_Q, 81);
		addMapping(KeyEvent.VK_R, 82);
		addMapping(KeyEvent.VK_S, 83);
		addMapping(KeyEvent.VK_T, 84);
		addMapping(KeyEvent.VK_U, 85);
		addMapping(KeyEvent.VK_V, 86);
		addMapping(KeyEvent.VK_W, 87);
		addMapping(KeyEvent.VK_X, 88);
		addMapping(KeyEvent.VK_Y, 89);
		addMapping(KeyEvent.VK_Z, 90);
	}
	
	/**
	 * The reverse map is keyed by the toolkit value, so if two AWT codes were ever given the same
	 * value, the later call would win when mapping back.
	 */
	private static void addMapping(int from, int to) {
		toToolkitCodes.put(new Integer(from), new Integer(to));
		fromToolkitCodes.put(new Integer(to), new Integer(from));
	}

	/**
	 * Example: VK_A with Shift and Ctrl down gives 65 | 0x200 | 0x400 = 1601. A key with no
	 * mapping and no Enter special case gets a base of 0, so only its modifier bits survive.
	 */
	public static int toToolkitKey(int keyCode, int sysModifiers, int location) {
		Integer key = toToolkitCodes.get(new Integer(keyCode));
		// VK_ENTER has no map entry, so its value is chosen by location. Enter from any other
		// location also falls through to 0.
		if (key == null) {
			key = (new Integer(0));
			if (keyCode == KeyEvent.VK_ENTER && location == KeyEvent.KEY_LOCATION_STANDARD) {
				key = new Integer(10); // normal enter
			}
			else if (keyCode == KeyEvent.VK_ENTER && location == KeyEvent.KEY_LOCATION_NUMPAD) {
				key = new Integer(162); // numeric keypad enter
			}
		}
		
		// sysModifiers must use the extended *_DOWN_MASK bits, as returned by getModifiersEx,
		// since those are the only bits tested.
		return key.intValue() | toToolkitModifiers(sysModifiers);
	}

	public static KeyStroke toKeyStroke(int toToolkitKeyCode) {
		// Masking with 255 keeps the key value and drops the modifier flags; for 1601 this gives
		// 65, which maps back to VK_A.
		Integer watoKeyCode = fromToolkitCodes.get(new Integer(toToolkitKeyCode&255)); // strip modifiers
		int keyCode = KeyEvent.VK_UNDEFINED;
		if (watoKeyCode != null) {
			keyCode = watoKeyCode.intValue();
		}
		else if ((toToolkitKeyCode&255) == 10) {
			keyCode = KeyEvent.VK_ENTER;  // normal enter
		}
		else if ((toToolkitKeyCode&255) == 162) {
			keyCode = KeyEvent.VK_ENTER;  // numeric keypad enter
		}
			
		// The modifiers are read from the unmasked code, so 1601 yields a KeyStroke for VK_A with
		// Shift and Ctrl.
		return KeyStroke.getKeyStroke(keyCode, toAwtModifiers(toToolkitKeyCode));
	}
	
	/**
	 * Inverse of toToolkitModifiers: each toolkit flag sets exactly one AWT extended mask, so a
	 * value passed through both methods keeps the same set of Alt, Meta, Shift and Ctrl.
	 */
	private static int toAwtModifiers(int toToolkitKeyCode) {
		int awtModifiers = 0;

		// toolkit modifier bits: 0x100 alt, 0x800 meta, 0x200 shift, 0x400 control
		if ((toToolkitKeyCode&0x100) != 0)
			awtModifiers |= KeyEvent.ALT_DOWN_MASK;
		if ((toToolkitKeyCode&0x800) != 0)
			awtModifiers |= KeyEvent.META_DOWN_MASK;
		if ((toToolkitKeyCode&0x200) != 0)
			awtModifiers |= KeyEvent.SHIFT_DOWN_MASK;
		if ((toToolkitKeyCode&0x400) != 0)
			awtModifiers |= KeyEvent.CTRL_DOWN_MASK;
		
		return awtModifiers;
	}
	
	/**
	 * Any other modifier bit, such as the AltGraph or mouse button masks, is ignored and leaves no
	 * trace in the toolkit code.
	 */
	private static int toToolkitModifiers(int sysModifiers) {
		int toolkitModifiers = 0;

		if ((sysModifiers&KeyEvent.ALT_DOWN_MASK) != 0)
			toolkitModifiers |= 0x100;
		if ((sysModifiers&KeyEvent.META_DOWN_MASK) != 0)
			toolkitModifiers |= 0x800;
		if ((sysModifiers&KeyEvent.SHIFT_DOWN_MASK) != 0)
			toolkitModifiers |= 0x200;
		if ((sysModifiers&KeyEvent.CTRL_DOWN_MASK) != 0)
			toolkitModifiers |= 0x400;
		
		return toolkitModifiers;
	}
}
