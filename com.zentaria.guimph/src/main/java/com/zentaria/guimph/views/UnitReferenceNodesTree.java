package com.zentaria.guimph.views;

import com.zentaria.model.operations.operationID.AppOperationID;

/**
 * The tree that chooses the source of a unit label: choosing a source also sets the label's
 * property to the value that makes the label show the unit of that source.
 */
public class UnitReferenceNodesTree extends DataReferenceNodesTree
{
  private final String labelProperty;
  private final String labelValue;

  /**
   * @param labelProperty the property that tells what the label shows
   * @param labelValue its value while the label shows the unit of the chosen source
   */
  public UnitReferenceNodesTree(String tag, String title, String propertyName, String labelProperty, String labelValue, AppOperationID... referenceTypes)
  {
    super(tag, title, propertyName, null, referenceTypes);
    this.labelProperty = labelProperty;
    this.labelValue = labelValue;
  }

  public boolean setState(FeatureNode node, String tag, boolean undoable)
  {
    if (!super.setState(node, tag, undoable))
      return false;
    if (tag != null)
      properties.getProperty(labelProperty).set(labelValue);
    return true;
  }
}
