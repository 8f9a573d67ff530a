/*
 * Carries a card name as the string value of a widget change, together with the card panel it
 * belongs to.
 */
package com.zentaria.widgets.changes;

import com.zentaria.widgets.CsCardPanel;

public class CardChangeValue extends WidgetChangeValue {
  private final CsCardPanel cardPanel;

  public CardChangeValue(String cardName, CsCardPanel cardPanel) {
    super(cardName);
    this.cardPanel = cardPanel;
  }

  public CsCardPanel getCardPanel() {
    return cardPanel;
  }

}
