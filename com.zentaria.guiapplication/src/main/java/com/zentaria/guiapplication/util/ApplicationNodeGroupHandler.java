/*
 * Handles node groups of application features. It maps a group's operation id to the application
 * feature-data node that serves as the group's parent, and builds the group's context menu from a
 * design operation of the matching application type. Ungrouping uses the APPLICATION type, while
 * extra menu entries, move-menu sorting and copy-as-code are turned off.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.UngroupNodesAction;
import com.zentaria.guimph.nodegroups.NodeGroupHandler;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.CopyAsCodeInfo;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.featuredata.NonEntityProviderFactory;
import com.zentaria.model.operations.operationID.NodeGroupOperationID;
import com.zentaria.model.util.NodeGroupUtil;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

public class ApplicationNodeGroupHandler extends NodeGroupHandler{
  
  public ApplicationNodeGroupHandler(NodeGroupOperationID opID) {
    super(opID);
  }

  @Override
  protected UngroupNodesAction.Type getUngroupType() {
    return UngroupNodesAction.Type.APPLICATION;
  }

  @Override
  public CsMenuManager buildContextMenu(ContextInfo contextInfo,
      NodeGroup group, CsMenuManager contextMenu, String type) {
    
    // The group's operation id is turned into a NodeGroupOperationID and mapped to its application
    // operation type, which creates feature data with an empty second argument. The cast requires
    // that object to implement IGuiDesignOperation.
    IGuiDesignOperation operation = (IGuiDesignOperation)GuiOperationManager.
      createFeatureData(NodeGroupUtil.getApplicationOperationType(NodeGroupOperationID.fromOperationID(group.getOperationID())), "");
    // The passed contextMenu and type are not used; the menu comes from the operation alone, with
    // false as its second flag.
    return operation.createContextMenu(contextInfo, false);
  }
  
  @Override
  protected void addMenuEntries(NodeGroup group, List<AbstractMap.SimpleEntry<String, List<CsActionInfo>>> additionalActions) {
    // Overridden so nothing is added to the context menu.
  }

  @Override
  public Object getParent(NodeGroup group, IModelDesktopDataModel dataModel) {
    String operation = group.getOperationID();
    // Each of the five application group kinds gets its own feature-data node, built from the data
    // model and the group's model. For example, an APP_FORM group yields the forms feature data as
    // its parent.
    switch (NodeGroupOperationID.fromOperationID(operation)) {
      case APP_INPUT_OUTPUT:
        return NonEntityProviderFactory.instance().createApplicationInputOutputFeatureData(dataModel, group.getModel());
      case APP_FORM:
        return NonEntityProviderFactory.instance().createApplicationFormsFeatureData(dataModel, group.getModel());
      case APP_EVENT:
        return NonEntityProviderFactory.instance().createApplicationEventsFeatureData(dataModel, group.getModel());
      case APP_DECLARATION:
        return NonEntityProviderFactory.instance().createApplicationFieldsFeatureData(dataModel, group.getModel());
      case APP_METHOD:
        return NonEntityProviderFactory.instance().createApplicationMethodsFeatureData(dataModel, group.getModel());
      default:
        // Any other constant, such as that of a non-application group, ends here, so callers must
        // pass application groups only.
        throw new IllegalArgumentException("Unknown operation ID:" + operation);
    }
  }
  
  @Override
  public void sortForMoveToMenu(List<NodeGroup> filteredGroups) {
    // overridden so nothing happens        
  }

  @Override
  public List<ModelEntity> getMoveTargets(NodeGroup group, List<ModelEntity> entities, Map<String, List<ModelEntity>> sourceMap, Map<String, List<ModelEntity>> targetMap) {
    // The source and target maps are not consulted; the default targets come from the group and
    // the entities alone.
    return getDefaultMoveTargets(group, entities);
  }

  @Override
  public CopyAsCodeInfo getCopyAsCodeInfo(CopyAsCodeInfo codeInfo) {
    // Node groups are not copied as code
    return new CopyAsCodeInfo(false, false, false, false);
  }
}
