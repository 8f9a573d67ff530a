package com.zentaria.guimph.views;

import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.widgets.CsWidget;

/**
 * A source tree that is shown only while a property of the feature has one value, such as the
 * reference of a form collection shown only when its type is "tiled or tabbed".
 */
public class ChangeableDataReferencesNodesTree extends DataReferenceNodesTree
{
  private final String conditionProperty;
  private final String conditionValue;

  public ChangeableDataReferencesNodesTree(String tag, String title, String propertyName, CsWidget panel, String conditionProperty, String conditionValue,
      AppOperationID... referenceTypes)
  {
    super(tag, title, propertyName, panel, referenceTypes);
    this.conditionProperty = conditionProperty;
    this.conditionValue = conditionValue;
  }

  protected String[] getListenedProperties()
  {
    return new String[] { propertyName, conditionProperty };
  }

  protected void onPropertyChanged(EventWrapper event)
  {
    if (conditionProperty.equals(event.getPropName()))
      setVisible(conditionValue.equals(event.getNewPropertyValue()));
    else
      super.onPropertyChanged(event);
  }

  public void onShow()
  {
    super.onShow();
    if (owner != null)
      setVisible(conditionValue.equals(owner.getString(conditionProperty)));
  }
}
