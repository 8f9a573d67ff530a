package com.zentaria.guimph.nodegroups;

import com.zentaria.guimph.actions.UngroupNodesAction;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.CopyAsCodeInfo;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.operations.operationID.NodeGroupOperationID;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The GUI of the node groups of one kind in the model tree: their context menu (ungrouping and the
 * menus the kind adds), the tree node they stand under, the order of the groups offered in a "move
 * to" menu and the entities that can move into a group.
 */
public class NodeGroupHandler implements IGuiOperation
{
  /** The menu of a node group's context menu that holds its actions. */
  public static final String MENU = "tree";

  private final NodeGroupOperationID operationID;

  public NodeGroupHandler(NodeGroupOperationID operationID)
  {
    this.operationID = operationID;
  }

  public NodeGroupOperationID getOperationID()
  {
    return operationID;
  }

  public String getIcon()
  {
    return operationID.getIcon();
  }

  /** The kind of ungrouping of the groups: of the model's groups. */
  protected UngroupNodesAction.Type getUngroupType()
  {
    return UngroupNodesAction.Type.MODEL;
  }

  /**
   * Fills the group's context menu: the ungroup action, then the sections of actions that
   * addMenuEntries adds.
   *
   * @param type the kind of menu asked for
   */
  public CsMenuManager buildContextMenu(ContextInfo contextInfo, NodeGroup group, CsMenuManager contextMenu, String type)
  {
    contextMenu.addMenu(MENU, "Tree", null);
    contextMenu.addAction(new CsActionInfo(getUngroupType().getTag()), MENU);
    List<AbstractMap.SimpleEntry<String, List<CsActionInfo>>> sections = new ArrayList<AbstractMap.SimpleEntry<String, List<CsActionInfo>>>();
    addMenuEntries(group, sections);
    for (AbstractMap.SimpleEntry<String, List<CsActionInfo>> section : sections)
    {
      contextMenu.addSection(section.getKey(), MENU);
      for (CsActionInfo action : section.getValue())
        contextMenu.addAction(action, section.getKey());
    }
    return contextMenu;
  }

  /** Adds sections (a tag and its actions) to the group's context menu; none by default. */
  protected void addMenuEntries(NodeGroup group, List<AbstractMap.SimpleEntry<String, List<CsActionInfo>>> additionalActions)
  {
  }

  /** The object the group's node stands under in the model tree: the entity whose nodes it groups. */
  public Object getParent(NodeGroup group, IModelDesktopDataModel dataModel)
  {
    return group.getContext();
  }

  /** Orders the groups a "move to" menu offers: by label. */
  public void sortForMoveToMenu(List<NodeGroup> filteredGroups)
  {
    Collections.sort(filteredGroups, Comparator.comparing(NodeGroup::label, Comparator.nullsFirst(Comparator.naturalOrder())));
  }

  /**
   * The entities that move into the group.
   *
   * @param sourceMap the entities by the group (tag) they leave
   * @param targetMap the entities by the group (tag) they join
   */
  public List<ModelEntity> getMoveTargets(NodeGroup group, List<ModelEntity> entities, Map<String, List<ModelEntity>> sourceMap,
      Map<String, List<ModelEntity>> targetMap)
  {
    return getDefaultMoveTargets(group, entities);
  }

  /** The entities that the group accepts and does not hold yet. */
  protected List<ModelEntity> getDefaultMoveTargets(NodeGroup group, List<ModelEntity> entities)
  {
    List<ModelEntity> targets = new ArrayList<ModelEntity>();
    for (ModelEntity entity : entities)
      if (group.accept(entity) && group.indexOf(entity) < 0)
        targets.add(entity);
    return targets;
  }

  /** What copying the group as code offers: as the caller asks. */
  public CopyAsCodeInfo getCopyAsCodeInfo(CopyAsCodeInfo codeInfo)
  {
    return codeInfo;
  }
}
