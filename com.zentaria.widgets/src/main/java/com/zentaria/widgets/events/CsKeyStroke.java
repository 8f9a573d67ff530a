/*
 * Defines integer key codes in which the low byte names a key and bits 8 to 11 carry the Alt,
 * Shift, Ctrl and Meta flags, so a full stroke is one key code OR-ed with any flags. A static
 * initializer fills two maps, code to display name and symbolic name to code, and every conversion
 * method reads them. toDisplayString, modifiersToString and keyToString turn a stroke into text,
 * while parseKeyStroke, parseKeyCodes and namesToDisplayString take '+'-separated symbolic names.
 * The nested UnicodeStroke enum pairs further stroke codes with strings and caches its list of
 * codes.
 */
package com.zentaria.widgets.events;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.IntList;

import java.util.HashMap;

public final class CsKeyStroke {

  /**
   * Modifier flags use bits 8 to 11 (0x100, 0x200, 0x400, 0x800), above the byte that holds every
   * key code, so OR-ing a flag onto a key code never changes the key part.
   */
  public static final int ALT = 1 << 8;

  public static final int SHIFT = 1 << 9;

  public static final int CTRL = 1 << 10;

  public static final int META = 1 << 11;

  /**
   * Evaluated once, when the class loads: META on a Mac OS X client, otherwise CTRL. parseKeyCodes
   * and namesToDisplayString repeat this check on each call instead of reading this field.
   */
  public static final int ACCEL = SystemUtil.isMacOSXClient() ? META : CTRL;

  /**
   * The order here sets the order of names in modifiersToString: Alt, then Shift, then Ctrl, then
   * Meta.
   */
  private static final int[] modifierMasks = new int[]{ALT, SHIFT, CTRL, META};

  /**
   * Code 0 is also what keyToString looks up for a bare modifier flag, because the low byte of a
   * flag is zero.
   */
  public static final int UNDEFINED = 0;

  /**
   * Digit, letter and punctuation codes equal their character values; for example NUMBER_0 is 48
   * and A is 65.
   */
  public static final int NUMBER_0 = '0';

  public static final int NUMBER_1 = '1';

  public static final int NUMBER_2 = '2';

  public static final int NUMBER_3 = '3';

  public static final int NUMBER_4 = '4';

  public static final int NUMBER_5 = '5';

  public static final int NUMBER_6 = '6';

  public static final int NUMBER_7 = '7';

  public static final int NUMBER_8 = '8';

  public static final int NUMBER_9 = '9';

  public static final int A = 'A';

  public static final int B = 'B';

  public static final int C = 'C';

  public static final int D = 'D';

  public static final int E = 'E';

  public static final int F = 'F';

  public static final int G = 'G';

  public static final int H = 'H';

  public static final int I = 'I';

  public static final int J = 'J';

  public static final int K = 'K';

  public static final int L = 'L';

  public static final int M = 'M';

  public static final int N = 'N';

  public static final int O = 'O';

  public static final int P = 'P';

  public static final int Q = 'Q';

  public static final int R = 'R';

  public static final int S = 'S';

  public static final int T = 'T';

  public static final int U = 'U';

  public static final int V = 'V';

  public static final int W = 'W';

  public static final int X = 'X';

  public static final int Y = 'Y';

  public static final int Z = 'Z';

  public static final int QUOTE = '\'';

  public static final int PLUS = '+';

  public static final int COMMA = ',';

  public static final int MINUS = '-';

  public static final int PERIOD = '.';

  public static final int SLASH = '/';

  public static final int SEMICOLON = ';';

  public static final int LESS_THAN = '<';

  public static final int EQUALS = '=';

  public static final int OPEN_BRACKET = '[';

  public static final int BACK_SLASH = '\\';

  public static final int CLOSE_BRACKET = ']';

  public static final int BACK_QUOTE = '`';

  public static final int ARROW_UP = 0x80;

  public static final int ARROW_DOWN = 0x81;

  public static final int ARROW_LEFT = 0x82;

  public static final int ARROW_RIGHT = 0x83;

  public static final int PAGE_UP = 0x84;

  public static final int PAGE_DOWN = 0x85;

  public static final int HOME = 0x86;

  public static final int END = 0x87;

  public static final int INSERT = 0x88;

  public static final int DEL = 0x89;

  public static final int BACKSPACE = 8;

  public static final int ENTER = 10;

  public static final int SPACE = 32;

  public static final int ESC = 138;

  public static final int TAB = 9;

  public static final int SECTION = 139;

  /**
   * These codes for the modifier keys themselves are separate from the ALT to META flags, but they
   * are registered under the same display names.
   */
  public static final int ALT_KEY = 192;

  public static final int SHIFT_KEY = 194;

  public static final int CTRL_KEY = 195;

  public static final int META_KEY = 196;

  public static final int F1 = 0x90;

  public static final int F2 = 0x91;

  public static final int F3 = 0x92;

  public static final int F4 = 0x93;

  public static final int F5 = 0x94;

  public static final int F6 = 0x95;

  public static final int F7 = 0x96;

  public static final int F8 = 0x97;

  public static final int F9 = 0x98;

  public static final int F10 = 0x99;

  public static final int F11 = 0x9a;

  public static final int F12 = 0x9b;

  public static final int KEYPAD_ADD = 0x9d;

  public static final int KEYPAD_SUBTRACT = 0x9e;

  public static final int KEYPAD_MULTIPLY = 0x9f;

  public static final int KEYPAD_DIVIDE = 0xa0;

  public static final int KEYPAD_DECIMAL = 0xa1;

  public static final int KEYPAD_ENTER = 0xa2;

  public static final int KEYPAD_0 = 0xa3;

  public static final int KEYPAD_1 = 0xa4;

  public static final int KEYPAD_2 = 0xa5;

  public static final int KEYPAD_3 = 0xa6;

  public static final int KEYPAD_4 = 0xa7;

  public static final int KEYPAD_5 = 0xa8;

  public static final int KEYPAD_6 = 0xa9;

  public static final int KEYPAD_7 = 0xaa;

  public static final int KEYPAD_8 = 0xab;

  public static final int KEYPAD_9 = 0xac;

  public static final int CAPS_LOCK = 0xae;

  public static final int NUM_LOCK = 0xaf;

  public static final int SCROLL_LOCK = 0xb0;

  public static final int PAUSE = 0xb1;

  public static final int BREAK = 0xb2;

  public static final int PRINT_SCREEN = 0xb3;

  public static final int HELP = 0xb4;

  /**
   * The two masks split a stroke: key & KEY_CODE_MASK gives the key and key & MODIFIER_MASK gives
   * the flags. For example, 0x453 splits into 0x53 (S) and 0x400 (CTRL).
   */
  public static final int KEY_CODE_MASK = 0x00ff;

  public static final int MODIFIER_MASK = 0xff00;

  /**
   * Maps a code to its display name; it is written only through register, from the static block,
   * and read by the string conversions.
   */
  private static final HashMap<Integer, String> keyNames = new HashMap<Integer, String>();

  /**
   * Maps a symbolic name, such as BS or KEYPAD_ENTER, to its code; parseKeyCodes and
   * namesToDisplayString resolve names here.
   */
  private static final HashMap<String, Integer> keyCodes = new HashMap<String, Integer>();

  /**
   * Adds one entry to each map. Codes may share a display name (ALT and ALT_KEY are both Alt), but
   * a repeated symbolic name would overwrite the earlier code in keyCodes.
   */
  private static void register(int key, String displayName, String vomObjectName) {
    keyNames.put(key, displayName);
    keyCodes.put(vomObjectName, key);
  }

  static {
    // No two codes registered here are equal, so each call adds a new entry to both maps. Any key
    // constant left out of this list makes keyToString throw for that key.
    register(ALT, "Alt", "ALT");
    register(SHIFT, "Shift", "SHIFT");
    register(CTRL, "Ctrl", "CTRL");
    register(META, "Meta", "META");

    register(UNDEFINED, "Undefined", "UNDEFINED");
    register(NUMBER_0, "0", "NUMBER_0");
    register(NUMBER_1, "1", "NUMBER_1");
    register(NUMBER_2, "2", "NUMBER_2");
    register(NUMBER_3, "3", "NUMBER_3");
    register(NUMBER_4, "4", "NUMBER_4");
    register(NUMBER_5, "5", "NUMBER_5");
    register(NUMBER_6, "6", "NUMBER_6");
    register(NUMBER_7, "7", "NUMBER_7");
    register(NUMBER_8, "8", "NUMBER_8");
    register(NUMBER_9, "9", "NUMBER_9");

    register(A, "A", "A");
    register(B, "B", "B");
    register(C, "C", "C");
    register(D, "D", "D");
    register(E, "E", "E");
    register(F, "F", "F");
    register(G, "G", "G");
    register(H, "H", "H");
    register(I, "I", "I");
    register(J, "J", "J");
    register(K, "K", "K");
    register(L, "L", "L");
    register(M, "M", "M");
    register(N, "N", "N");
    register(O, "O", "O");
    register(P, "P", "P");
    register(Q, "Q", "Q");
    register(R, "R", "R");
    register(S, "S", "S");
    register(T, "T", "T");
    register(U, "U", "U");
    register(V, "V", "V");
    register(W, "W", "W");
    register(X, "X", "X");
    register(Y, "Y", "Y");
    register(Z, "Z", "Z");

    register(QUOTE, "'", "QUOTE");
    register(PLUS, "+", "PLUS");
    register(COMMA, ",", "COMMA");
    register(MINUS, "-", "MINUS");
    register(PERIOD, ".", "PERIOD");
    register(SLASH, "/", "SLASH");
    register(SEMICOLON, ";", "SEMICOLON");
    register(LESS_THAN, "<", "LESS_THAN");
    register(EQUALS, "=", "EQUALS");
    register(OPEN_BRACKET, "[", "OPEN_BRACKET");
    register(BACK_SLASH, "\\", "BACK_SLASH");
    register(CLOSE_BRACKET, "]", "CLOSE_BRACKET");
    register(BACK_QUOTE, "`", "BACK_QUOTE");
    register(ARROW_UP, "Up", "ARROW_UP");
    register(ARROW_DOWN, "Down", "ARROW_DOWN");
    register(ARROW_LEFT, "Left", "ARROW_LEFT");
    register(ARROW_RIGHT, "Right", "ARROW_RIGHT");
    register(PAGE_UP, "PgUp", "PAGE_UP");
    register(PAGE_DOWN, "PgDn", "PAGE_DOWN");
    register(HOME, "Home", "HOME");
    register(END, "End", "END");
    register(INSERT, "Insert", "INSERT");
    register(DEL, "Del", "DEL");
    register(BACKSPACE, "Backspace", "BS");
    register(ENTER, "Enter", "ENTER");
    register(SPACE, "Space", "SPACE");
    register(ESC, "Esc", "ESC");
    register(TAB, "Tab", "TAB");
    register(SECTION, "Section", "SECTION");
    register(ALT_KEY, "Alt", "ALT_KEY");
    register(SHIFT_KEY, "Shift", "SHIFT_KEY");
    register(CTRL_KEY, "Ctrl", "CTRL_KEY");
    register(META_KEY, "Meta", "META_KEY");
    register(F1, "F1", "F1");
    register(F2, "F2", "F2");
    register(F3, "F3", "F3");
    register(F4, "F4", "F4");
    register(F5, "F5", "F5");
    register(F6, "F6", "F6");
    register(F7, "F7", "F7");
    register(F8, "F8", "F8");
    register(F9, "F9", "F9");
    register(F10, "F10", "F10");
    register(F11, "F11", "F11");
    register(F12, "F12", "F12");
    register(KEYPAD_ADD, "KP +", "KEYPAD_ADD");
    register(KEYPAD_SUBTRACT, "KP -", "KEYPAD_SUBTRACT");
    register(KEYPAD_MULTIPLY, "KP *", "KEYPAD_MULTIPLY");
    register(KEYPAD_DIVIDE, "KP /", "KEYPAD_DIVIDE");
    register(KEYPAD_DECIMAL, "KP .", "KEYPAD_DECIMAL");
    register(KEYPAD_ENTER, "KP Enter", "KEYPAD_ENTER");
    register(KEYPAD_0, "KP 0", "KEYPAD_0");
    register(KEYPAD_1, "KP 1", "KEYPAD_1");
    register(KEYPAD_2, "KP 2", "KEYPAD_2");
    register(KEYPAD_3, "KP 3", "KEYPAD_3");
    register(KEYPAD_4, "KP 4", "KEYPAD_4");
    register(KEYPAD_5, "KP 5", "KEYPAD_5");
    register(KEYPAD_6, "KP 6", "KEYPAD_6");
    register(KEYPAD_7, "KP 7", "KEYPAD_7");
    register(KEYPAD_8, "KP 8", "KEYPAD_8");
    register(KEYPAD_9, "KP 9", "KEYPAD_9");
    register(CAPS_LOCK, "Caps Lock", "CAPS_LOCK");
    register(NUM_LOCK, "Num Lock", "NUM_LOCK");
    register(SCROLL_LOCK, "Scroll Lock", "SCROLL_LOCK");
    register(PAUSE, "Pause", "PAUSE");
    register(BREAK, "Break", "BREAK");
    register(PRINT_SCREEN, "Print Screen", "PRINT_SCREEN");
    register(HELP, "Help", "HELP");
  }

  /**
   * Returns a textual representation of the specified stroke. Also includes modifiers, in the
   * form: <code>Alt+Ctrl+Enter</code>
   *
   * @param key A key code constant.
   * @throws IllegalArgumentException if <arg>key</arg> is not a valid keystroke
   */
  public static String toDisplayString(int key) {
    // The key name is built first, so an unknown key throws before the flags are read. Example:
    // CTRL|SHIFT|S = 0x653 gives the key name S and the modifiers Shift+Ctrl, which are joined as
    // Shift+Ctrl+S; with no flags set, only S is returned.
    String keyName = keyToString(key);
    String modifiers = modifiersToString(key);
    if (modifiers.length() > 0) {
      return modifiers + "+" + keyName;
    }
    return keyName;
  }

  /**
   * Returns a textual representation of the modifiers included in the specified key stroke.
   *
   * @param key A key code constant.
   * @throws IllegalArgumentException if <arg>key</arg> is not a valid keystroke
   */
  public static String modifiersToString(int key) {
    StringBuilder str = new StringBuilder();
    // Tests each of the four flags in modifierMasks order and appends its name followed by '+'.
    // Since key & mask equals the mask itself, the lookup finds one of the four registered flag
    // names.
    for (int i = 0; i < modifierMasks.length; i++) {
      if ((key & modifierMasks[i]) == 0) {
        continue;
      }
      String modifierName = keyNames.get(key & modifierMasks[i]);
      if (modifierName == null) {
        throw new IllegalArgumentException("Undefined modifier: " + (key & modifierMasks[i]) + ".");
      }
      str.append(modifierName + "+");
    }

    // Drops the trailing '+' left by the loop; when no flag is set, an empty string is returned,
    // so toDisplayString adds no separator.
    return (str.length() > 0) ? str.substring(0, str.length() - 1) : "";
  }

  /**
   * Returns a textual representation of the specified key. If key is a modifier,
   * the returned representation does not include the modifier.
   *
   * @param key A key code constant
   * @throws IllegalArgumentException if <arg>key</arg> is not a valid keystroke
   */
  public static String keyToString(int key) {
    // Looks up only the low byte, so flags are ignored and 0x653 looks up 0x53. A bare flag such
    // as CTRL masks to 0 and yields Undefined. A low byte with no registered name throws
    // IllegalArgumentException, quoting the whole stroke.
    String keyName = keyNames.get(key & KEY_CODE_MASK);
    if (keyName == null) {
      throw new IllegalArgumentException("Undefined key: " + key + ".");
    }
    return keyName;
  }

  /**
   * The class holds only static members, and this private constructor prevents instances.
   */
  private CsKeyStroke() {
  }

  /**
   * Converts the given '+'-separated key names into the corresponding key strokes and combines them.
   *
   * @param names the key names to convert, separated by '+'
   * @return the combined stroke
   */
  public static int parseKeyStroke(String names) {
    // Combines the codes with OR, so order and repeats do not matter: CTRL+S gives 0x400 | 0x53 =
    // 0x453, and S+CTRL gives the same value.
    int result = 0;
    for (int i : parseKeyCodes(names)) {
      result |= i;
    }
    return result;
  }

  /**
   * Converts the given '+'-separated key names into the corresponding key strokes.
   *
   * @param names the key names to convert, separated by '+'
   * @return the key codes
   */
  public static int[] parseKeyCodes(String names) {
    // Splits on a literal '+' (escaped because split takes a regex), which is why the plus key's
    // name is PLUS. Names are the symbolic ones passed to register and are matched
    // case-sensitively.
    String[] parts = names.split("\\+");
    int[] result = new int[parts.length];

    for (int i = 0; i < parts.length; ++i) {
      String name = parts[i];
      // ACCEL is not in keyCodes; on each call it resolves to META on a Mac OS X client and to
      // CTRL otherwise.
      if ("ACCEL".equals(name)) {
        result[i] = SystemUtil.isMacOSXClient() ? META : CTRL;
      }
      else {
        // For an unregistered name, get returns null, and unboxing that null into the int array
        // throws NullPointerException.
        result[i] = keyCodes.get(name);
      }
    }
    return result;
  }

  /**
   * Converts the given '+'-separated key names into a display string
   *
   * @param names the key names to convert, separated by '+'
   * @return the display names joined by '+'
   */
  public static String namesToDisplayString(String names) {
    // Uses the same splitting and ACCEL rule as parseKeyCodes, but maps each name to its display
    // name; for example, ACCEL+BS gives Ctrl+Backspace on a client that is not Mac OS X.
    StringBuilder sb = new StringBuilder("");
    String[] parts = names.split("\\+");
    for (String name : parts) {
      if (sb.length() > 0) sb.append("+");
      if ("ACCEL".equals(name)) {
        sb.append(SystemUtil.isMacOSXClient() ? keyNames.get(keyCodes.get("META")) : keyNames.get(keyCodes.get("CTRL")));
      }
      else {
        // An unregistered name is not rejected here: keyCodes yields null, keyNames.get(null)
        // yields null, and the StringBuilder appends that as the text null.
        sb.append(keyNames.get(keyCodes.get(name)));
      }
    }
    return sb.toString();
  }

  /**
   * Enum holding all unicode characters to be used in strokes.
   */
  public enum UnicodeStroke {
    /**
     * Each constant pairs a stroke code with a Unicode string. These codes do not appear in
     * keyNames or keyCodes, so the string conversions above do not resolve them.
     */
    Cross(0x59f, "\u00D7"), Dot(0x52e, "\u00B7"), Nabla(0x52c, ("\u2207")), Super1(0x5a4, "\u00B9"), Super2(0x5a5, "\u00B2"),
    Super3(0x5a6, "\u00B3"), Super4(0x5a7, "\u2074"), Super5(0x5a8, "\u2075"), Super6(0x5a9, "\u2076"), Super7(0x5aa, "\u2077"),
    Super8(0x5ab, "\u2078"), Super9(0x5ac, "\u2079"), SuperT(0x754, "\u1d40"), Sub0(0x730, "\u2080"), Sub1(0x731, "\u2081"),
    Sub2(0x732, "\u2082"), Sub3(0x733, "\u2083"), Sub4(0x734, "\u2084"), Sub5(0x735, "\u2085"), Sub6(0x736, "\u2086"),
    Sub7(0x737, "\u2087"), Sub8(0x738, "\u2088"), Sub9(0x739, "\u2089"), Omega(0x74f, "\u03A9");

    private int stroke;

    private String unicode;

    private UnicodeStroke(int stroke, String unicode) {
      this.stroke = stroke;
      this.unicode = unicode;
    }

    /**
     * Scans every constant in order and returns the string of the first one with a matching code,
     * or null when none matches.
     */
    public static String getUnicodeForStroke(int stroke) {
      for (UnicodeStroke us : UnicodeStroke.values()) {
        if (us.stroke == stroke) return us.unicode;
      }
      return null;
    }

    /**
     * Filled on the first getStrokeCodes call, in declaration order. Every later call returns this
     * same array, so all callers receive the one shared instance.
     */
    private static int[] strokeCache;

    public static int[] getStrokeCodes() {
      if (strokeCache == null) {
        IntList strokes = new IntList();
        for (UnicodeStroke us : UnicodeStroke.values()) {
          strokes.add(us.stroke);
        }
        strokeCache = strokes.toArray();
      }
      return strokeCache;
    }
  }
}
