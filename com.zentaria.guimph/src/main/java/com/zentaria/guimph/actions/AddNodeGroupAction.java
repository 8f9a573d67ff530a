package com.zentaria.guimph.actions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.operations.operationID.NodeGroupOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

/**
 * Adds a node group to one of the application's lists in the model tree (its inputs and outputs,
 * forms, methods, events, declarations): a new, empty group of the list's kind, which becomes the
 * window's context.
 */
public class AddNodeGroupAction extends DesktopAction
{
  public enum Type
  {
    INPUT_OUTPUT(NodeGroupOperationID.APP_INPUT_OUTPUT),
    FORMS(NodeGroupOperationID.APP_FORM),
    METHODS(NodeGroupOperationID.APP_METHOD),
    EVENTS(NodeGroupOperationID.APP_EVENT),
    FIELDS(NodeGroupOperationID.APP_DECLARATION);

    private final NodeGroupOperationID groupType;

    private Type(NodeGroupOperationID groupType)
    {
      this.groupType = groupType;
    }

    public String getTag()
    {
      return "addnodegroup_" + groupType.id();
    }

    public NodeGroupOperationID getGroupType()
    {
      return groupType;
    }
  }

  private final Type type;

  public AddNodeGroupAction(Type type)
  {
    super(type.getTag(), "Group[noun]", new CsIcon(type.getGroupType().getIcon()));
    this.type = type;
  }

  protected void doAction()
  {
    Model model = getModel();
    NodeGroupList<? extends NodeGroup> groups = model.appNodeGroup();
    NodeGroup group = groups.create(groups.uniquetag("grp"), type.getGroupType().id());
    getDesktop().getModelContext().setContextAndSetFocus(group);
  }

  public UndoType getUndoType()
  {
    return UndoType.MODEL;
  }
}
