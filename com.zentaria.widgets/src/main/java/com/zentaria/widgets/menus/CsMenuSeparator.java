package com.zentaria.widgets.menus;

import com.zentaria.util.methods.FlLocale;

/**
 * Creates a separator for separating logical parts of a menu.
 */
public class CsMenuSeparator extends CsMenuItem {
  
  /**
   * A static counter shared by every separator in the process, with no synchronization. Names are
   * unique only when separators are created from one thread.
   */
  private static int separatorCount = 0;
  
  private static String nextAnonymousName() {
    // Example: the first three separators are named anonymous_menu_separator_0, _1 and _2.
    String newName = "anonymous_menu_separator_" + separatorCount;
    separatorCount += 1;
    return newName;
  }
  
  /**
   * the text displayed in the menu, may be null
   */
  private String text = null;

  CsMenuSeparator(CsMenuItemContainer p, int index){
    // The name is taken before the null-parent check, so a failed construction still uses up a
    // counter value.
    super(nextAnonymousName(), index);
    if(p == null) {
      throw new IllegalArgumentException("Parent to a menu separator must not be null.");
    }
    this.setParent(p);
  }
  
  CsMenuSeparator(CsMenuItemContainer p, String text, int index){
    this(p, index);
    this.text = FlLocale.getString(text, true);
  }
  
  CsMenuSeparator(CsMenuItemContainer p, String txt) {
    // An index of -1 is passed on unchanged to the item constructor.
    this(p, txt, -1);
  }
  
  /**
   * @return returns the text for this menu separator.
   */
  public String getText() {
    return this.text;
  }
}
