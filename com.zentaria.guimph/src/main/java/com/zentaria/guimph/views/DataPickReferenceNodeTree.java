package com.zentaria.guimph.views;

import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.CsWidget;

/**
 * The tree that chooses where a graphics object writes the data the user picks in it: a data field
 * (or graphics data) of the operation types, stored in the feature's property of the name.
 */
public class DataPickReferenceNodeTree extends DataReferenceNodesTree
{
  public DataPickReferenceNodeTree(String tag, String title, String propertyName, CsWidget panel, AppOperationID... referenceTypes)
  {
    super(tag, title, propertyName, panel, referenceTypes);
  }

  /** The target can be left unset: the graphics then picks no data. */
  protected boolean isSourceOptional()
  {
    return true;
  }
}
