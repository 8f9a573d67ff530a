/*
 * Translates between AWT virtual key codes and a native code in which the low byte holds a key
 * number and bits 0x100, 0x200, 0x400 and 0x800 hold Alt, Shift, Ctrl and Meta. Two hash maps,
 * filled once in the static initializer and only read afterwards, give the key number in each
 * direction. Enter has no map entry and is handled by location in both directions. toNativeKey
 * builds a code from an AWT event, and toKeyStroke turns one back into a Swing KeyStroke.
 */
package com.zentaria.widgets.tk.swing.internal;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.KeyStroke;

public class SwingKeyUtil 
{
    /**
     * AWT key code to native key number; nativeToAwtMap holds the same pairs reversed.
     */
    private static HashMap<Integer, Integer> awtToNativeMap;
    private static HashMap<Integer, Integer> nativeToAwtMap;
    
    static {
        awtToNativeMap = new HashMap<Integer, Integer>();
        nativeToAwtMap = new HashMap<Integer, Integer>();      
        // Must run after both maps exist, since each addMapping writes into both.
        initMappings();
    }

	private static void initMappings() 
	{
		// modifier keys
		addMapping(KeyEvent.VK_ALT, 192);
		addMapping(KeyEvent.VK_SHIFT, 194);
		addMapping(KeyEvent.VK_CONTROL, 195);
		addMapping(KeyEvent.VK_META, 196);
		
		// non-char key codes
		addMapping(KeyEvent.VK_UP, 128);
		addMapping(KeyEvent.VK_DOWN, 129);
		addMapping(KeyEvent.VK_LEFT, 130);
		addMapping(KeyEvent.VK_RIGHT, 131);
		addMapping(KeyEvent.VK_PAGE_UP, 132);
		addMapping(KeyEvent.VK_PAGE_DOWN, 133);
		addMapping(KeyEvent.VK_HOME, 134);
		addMapping(KeyEvent.VK_END, 135);
		addMapping(KeyEvent.VK_INSERT, 136);
		addMapping(KeyEvent.VK_BACK_SPACE, 8);
		addMapping(KeyEvent.VK_DELETE, 137);
		addMapping(KeyEvent.VK_ESCAPE, 138);
		addMapping(KeyEvent.VK_TAB, 9);
    
        // special char key codes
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
		
		// function, numpad and lock keys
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
		addMapping(KeyEvent.VK_CAPS_LOCK, 174);
		addMapping(KeyEvent.VK_NUM_LOCK, 175);
		addMapping(KeyEvent.VK_SCROLL_LOCK, 176);
		addMapping(KeyEvent.VK_PAUSE, 177);
		addMapping(KeyEvent.VK_CANCEL, 178);
		addMapping(KeyEvent.VK_PRINTSCREEN, 179);
		addMapping(KeyEvent.VK_HELP, 180);
		// char key codes (a-z, 0-9)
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
	
	private static void addMapping(int awt, int nativeKey) 
	{
		awtToNativeMap.put(awt, nativeKey);
		// Every native number listed is distinct and below 256, so the reverse map is exact and
		// each fits the byte toKeyStroke masks. A repeated number would overwrite the earlier
		// reverse entry.
		nativeToAwtMap.put(nativeKey, awt);
	}

	public static int toNativeKey(int key, int modifiers, int location) 
	{
        Integer nativeKey = awtToNativeMap.get(key);
        if (nativeKey == null) {
            // Enter is told apart by location: standard gives 10, numpad gives 162. Enter at any
            // other location, and any unmapped key, falls through to 0.
            if (key == KeyEvent.VK_ENTER && location == KeyEvent.KEY_LOCATION_STANDARD) {
                nativeKey = 10;
            }
            else if (key == KeyEvent.VK_ENTER && location == KeyEvent.KEY_LOCATION_NUMPAD) {
                nativeKey = 162;
            }
            
            if (nativeKey == null) {
                nativeKey = 0;
            }
        }
        
		// The modifier bits sit above the key byte, e.g. Ctrl+Shift+A gives 65 | 0x400 | 0x200 =
		// 0x641.
		return nativeKey | toNativeModifiers(modifiers);
	}
	
	
	public static KeyStroke toKeyStroke(int key) 
	{
        int charKey;
        
        // the low byte holds the key, the higher bits the modifiers
        Integer mappedKey = nativeToAwtMap.get(key & 0xff);
        
        if (mappedKey != null) {
            charKey = mappedKey;
        }
        else if ((key & 0xff) == 10) {
            // Both 10 and 162 map back to VK_ENTER, so the numpad distinction is lost in the
            // keystroke.
            charKey = KeyEvent.VK_ENTER;
        }
        else if ((key & 0xff) == 162) {
            charKey = KeyEvent.VK_ENTER;
        }
        else {
            // An unknown key number yields a keystroke with key code 0, keeping only the
            // modifiers.
            charKey = 0;
        }
        
		// For example, 0x641 masks to 0x41 = 65, giving VK_A with Ctrl and Shift.
		return KeyStroke.getKeyStroke(charKey, toKeyStrokeModifiers(key));		
	}

	private static int toKeyStrokeModifiers(int key) 
	{
		int modifiers = 0;
		// These bit tests must mirror toNativeModifiers; changing one side alone breaks the round
		// trip. Bits above 0x800 are ignored.
		if ((key & 0x100) != 0) {
			modifiers |= KeyEvent.ALT_DOWN_MASK;
		}
		if ((key & 0x400) != 0) {
			modifiers |= KeyEvent.CTRL_DOWN_MASK;
		}
		if ((key & 0x200) != 0) {
			modifiers |= KeyEvent.SHIFT_DOWN_MASK;
		}
		if ((key & 0x800) != 0) {
			modifiers |= KeyEvent.META_DOWN_MASK;
		}
		return modifiers;
	}

	private static int toNativeModifiers(int modifiers) 
	{
		int nmod = 0;
		// Tests the extended *_DOWN_MASK flags, so the input must come from getModifiersEx, as the
		// event wrappers pass. Mouse-button and other flags are dropped.
		if ((modifiers & InputEvent.ALT_DOWN_MASK) != 0) {
			nmod |= 0x100;
		}
		if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
			nmod |= 0x400;
		}
		if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0) {
			nmod |= 0x200;
		}
		if ((modifiers & InputEvent.META_DOWN_MASK) != 0) {
			nmod |= 0x800;
		}
		return nmod;
	}
	
}
