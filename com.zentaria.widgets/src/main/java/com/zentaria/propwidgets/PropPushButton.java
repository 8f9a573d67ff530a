package com.zentaria.propwidgets;

import com.zentaria.widgets.CsAbstractButton;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsToggleButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * A button bound to a property: its text is the property's description; a toggle button shows and
 * sets the property's on/off value.
 */
public class PropPushButton extends PropElement implements ICsTriggerListener
{
  private final boolean toggleButton;
  protected CsAbstractButton button;

  public PropPushButton(String tag, boolean toggleButton)
  {
    super(tag);
    this.toggleButton = toggleButton;
  }

  public CsWidget getWidget()
  {
    if (button == null)
    {
      button = toggleButton ? new CsToggleButton(getTag(), "") : new CsPushButton(getTag(), "");
      button.addTriggerListener(this);
    }
    return button;
  }

  /** A toggle button writes its state to the property. */
  public void triggerActivated(CsTriggerEvent e)
  {
    if (toggleButton && property != null)
      property.set(((CsToggleButton) button).isOn() ? "on" : "off");
  }

  public void updateWidget()
  {
    getWidget();
    button.localizeIfNeeded(property.getDescription());
    if (toggleButton)
      ((CsToggleButton) button).setOn("on".equals(property.getString()));
  }

  /** Applies the property's state to the button after an update. */
  protected void finishUpdate(CsWidget widget)
  {
    updateStyle(widget);
  }
}
