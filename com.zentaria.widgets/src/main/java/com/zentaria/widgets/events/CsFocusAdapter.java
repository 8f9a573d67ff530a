/*
 * Focus listener with empty callbacks; synchronizeWithClient always returns false.
 */
package com.zentaria.widgets.events;

public class CsFocusAdapter implements ICsFocusListener {

  public boolean synchronizeWithClient() {
    return false;
  }

  public void focusGained(CsFocusEvent event) {

  }

  public void focusLost(CsFocusEvent event) {

  }
}
