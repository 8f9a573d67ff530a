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

  /**
   * Made on the first request after the property is bound (as a property widget, getProperty2, such as a running
   * application's form binds it), with a button per allowed value.
   */
  public CsWidget getWidget()
  {
    if (buttonGroup == null && getProperty2() != null)
    {
      String[] values = getProperty2().getCheck().getAllowedValues();
      buttonGroup = new CsRadioButtonPanel(getTag(), null, values, getProperty2().getCheck().getDescriptions(), !horizontal);
      buttonGroup.addTriggerListener(this);
    }
    return buttonGroup;
  }

  /** The chosen button's value is written to the property. */
  public void triggerActivated(CsTriggerEvent event)
  {
    if (getProperty2() != null)
      getProperty2().set(buttonGroup.getSelectedValue());
  }

  /** Shows the bound property's value once bound as a property widget, too. */
  public void refreshValue()
  {
    if (getProperty2() != null)
      updateWidget();
  }

  public void updateWidget()
  {
    getWidget();
    updateButtonLabels(getProperty2().getString());
  }

  /** Selects the button of the value. */
  protected void updateButtonLabels(String value)
  {
    buttonGroup.localizeIfNeeded(value);
  }
}
