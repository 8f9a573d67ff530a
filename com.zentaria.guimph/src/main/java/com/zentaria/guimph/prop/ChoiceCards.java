package com.zentaria.guimph.prop;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWidget;

/**
 * The cards of a choice's values, each of the fields of the properties that the value shows: the card of the
 * choice's value shows (an image export's file name of its format), none where the value has none.
 */
public class ChoiceCards extends PropertyWidget
{
  private final CsCardPanel cards;

  public ChoiceCards(String propertyName)
  {
    super(propertyName + "_cards", propertyName);
    cards = new CsCardPanel(getTag(), 0);
  }

  public void addCard(String value, CsWidget panel)
  {
    cards.addCard(value, panel);
  }

  /** The card of a value entered in the choice's field shows. */
  public void follow(PropertyWidget field)
  {
    if (field.getWidget() instanceof CsTextField)
      ((CsTextField) field.getWidget()).addTriggerListener(event -> refresh());
  }

  public CsWidget createWidget()
  {
    return cards;
  }

  /** The card of the choice's value shows; a value with no card (no settings of its own) shows none. */
  protected void refresh()
  {
    Property property = getProperty();
    if (property != null)
      cards.selectCard(cards.hasCard(property.getString()) ? property.getString() : null);
  }
}
