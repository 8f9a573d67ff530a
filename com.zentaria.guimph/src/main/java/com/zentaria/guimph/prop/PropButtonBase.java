package com.zentaria.guimph.prop;

import com.zentaria.nativeutil.properties.ActionNameProvider;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.PropPushButton;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;

/**
 * The push button of a property that runs an action (createAction); without an action it is the
 * property's plain push button.
 */
public class PropButtonBase extends PropPushButton
{
  public PropButtonBase(String tag)
  {
    super(tag, false);
  }

  /** The action the button runs, or null for a plain button of the property. */
  protected CsAction createAction(String tag)
  {
    return null;
  }

  @Override
  public CsWidget getWidget()
  {
    if (button == null)
    {
      CsAction action = createAction(getTag());
      if (action == null)
        return super.getWidget();
      button = new CsPushButton(getTag(), action);
      button.addTriggerListener(this);
    }
    return button;
  }

  /** Names the action of the property as a large button shows it: the property's description. */
  protected ActionNameProvider getActionNameProvider(Property property)
  {
    return Property::getDescription;
  }
}
