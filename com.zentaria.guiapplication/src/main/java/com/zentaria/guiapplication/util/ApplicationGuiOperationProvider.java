/*
 * Maps an operation type, plus an operation ID string for feature data, to the GUI-side operation
 * object that handles it, returning null for combinations it does not cover. createFeatureData
 * resolves the ID once before switching on the type, so the APPLICATION and PLUGIN branches share
 * that lookup. createSequenceData covers only plugins.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guiapplication.AppFeatureDesignOperation;
import com.zentaria.guiapplication.FeatureInstanceGui;
import com.zentaria.guiapplication.runtime.ApplicationMenuProvider;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.edit.operations.IGuiOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.NodeGroupOperationID;
import com.zentaria.util.methods.ArrayUtil;

public class ApplicationGuiOperationProvider implements IGuiOperationProvider
{
  public IGuiOperation createFeatureData(OperationType type, String operation)
  {
    // The lookup runs for every type, even those that ignore it, and may yield null, which the
    // APPLICATION branch turns into an exception after its empty-string check.
    AppOperationID appop = AppOperationID.fromID(operation);
    switch (type) {
      case APPLICATION:
        // An empty ID is tested before the null check, so it gets this fixed default icon instead
        // of an exception.
        if (operation.length() == 0) return new AppFeatureDesignOperation("zentaria_small.png");
        if (appop == null) {
          throw new IllegalArgumentException("Illegal operation '" + operation + "'.");
        }
        if (ArrayUtil.contains(AppOperationID.METHOD_FEATURES, appop)) {
          return new AppFeatureDesignOperation(appop.getIcon());
        }
        return new AppFeatureDesignOperation(appop.getIcon());
      case APPLICATION_INPUT_OUTPUT:
      case APPLICATION_FORMS:
      case APPLICATION_METHODS:
      case APPLICATION_EVENTS:
      case APPLICATION_BLOCKS:
      case APPLICATION_FIELDS:
      case APPLICATION_RIBBON:
      case APPLICATION_LAYOUT:
      case APPLICATION_LIBRARIES:
        return new ApplicationOperationAction(type);
      case APPLICATION_MODEL:
        return new ApplicationMenuProvider();
      case NODEGROUP:
        // Returns a handler for the first application node-group ID, in array order, whose
        // isOfType accepts the string; if none match, the result is null.
        for (NodeGroupOperationID ngop : NodeGroupOperationID.APPLICATION) {
          if (ngop.isOfType(operation)) return new ApplicationNodeGroupHandler(ngop);
        }
        return null;
      case PLUGIN:
        // An operation that is not a known application ID gets no icon, as in createSequenceData.
        return new FeatureInstanceGui(appop == null ? null : appop.getIcon());
    }
    // Types not named in the switch reach this line and get null.
    return null;
  }
  
  /**
   * Sequence data is built only for plugins, always without an icon; every other type gets null.
   */
  public IGuiOperation createSequenceData(OperationType type) {
    switch (type) {
      case PLUGIN:
        return new FeatureInstanceGui(null);
    }
    return null;
    
  }
}
