/*
 * Holds symbol text wrapped in \[ and \], unless wrapping is turned off or the text already starts
 * with \[.
 */
package com.zentaria.model.param;

public class ApplSymbol {

  private String text = null;

  public ApplSymbol(String text) {
    this(text, true);
  }

  public ApplSymbol(String text, boolean wrap) {
    if (wrap && !text.startsWith("\\[")) {
      this.text = "\\[" + text + "\\]";
    } else {
      this.text = text;
    }
  }

  @Override
  public String toString() {
    return text;
  }

}
