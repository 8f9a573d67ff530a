package com.zentaria.propwidgets;

import com.zentaria.widgets.CsRadioButtonPanel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * The allowed values of a property as radio buttons, one per value, labelled with the values'
 * descriptions.
 */
public class PropRadioButtonGroup extends PropElement implements ICsTriggerListener
{
  private final boolean horizontal;
  protected CsRadioButtonPanel buttonGroup;

  public PropRadioButtonGroup(String tag, boolean horizontal)
  {
    super(tag);
    this.horizontal = horizontal;
  }

  /** Made on the first request after the property is bound, with a button per allowed value. */
  public CsWidget getWidget()
  {
    if (buttonGroup == null && property != null)
    {
      String[] values = property.getCheck().getAllowedValues();
      buttonGroup = new CsRadioButtonPanel(getTag(), null, values, property.getCheck().getDescriptions(), !horizontal);
      buttonGroup.addTriggerListener(this);
    }
    return buttonGroup;
  }

  /** The chosen button's value is written to the property. */
  public void triggerActivated(CsTriggerEvent event)
  {
    if (property != null)
      property.set(buttonGroup.getSelectedValue());
  }

  public void updateWidget()
  {
    getWidget();
    updateButtonLabels(property.getString());
  }

  /** Selects the button of the value. */
  protected void updateButtonLabels(String value)
  {
    buttonGroup.localizeIfNeeded(value);
  }
}
