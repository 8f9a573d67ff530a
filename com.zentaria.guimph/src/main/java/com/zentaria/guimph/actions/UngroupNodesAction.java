package com.zentaria.guimph.actions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

/**
 * Ungroups the node group of the window's context: the group goes, its members stay in their
 * lists of the model tree. The model builder's groups and the application builder's are in lists of
 * their own (the type).
 */
public class UngroupNodesAction extends DesktopAction
{
  public enum Type
  {
    MODEL,
    APPLICATION;

    public String getTag()
    {
      return "ungroupnodes_" + name().toLowerCase();
    }

    /** The model's list of the groups of the type. */
    public NodeGroupList<? extends NodeGroup> getGroups(Model model)
    {
      return this == APPLICATION ? model.appNodeGroup() : model.nodeGroup();
    }
  }

  private final Type type;

  public UngroupNodesAction(Type type)
  {
    super(type.getTag(), "Ungroup", new CsIcon("ungroup.png"));
    this.type = type;
  }

  protected void doAction()
  {
    Object context = getContextObject();
    if (context instanceof NodeGroup)
      type.getGroups(getModel()).remove(((NodeGroup) context).tag());
  }

  public UndoType getUndoType()
  {
    return UndoType.MODEL;
  }
}
