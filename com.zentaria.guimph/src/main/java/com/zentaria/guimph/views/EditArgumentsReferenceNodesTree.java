package com.zentaria.guimph.views;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropertyWrapper;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The tree of the dialog that edits a command's argument that is a target (graphics, data or a
 * results table): the chosen node's reference is the dialog's entity reference property.
 */
public class EditArgumentsReferenceNodesTree extends DataReferenceNodesTree
{
  private IPropertyContext context;
  private boolean populationBlocked;

  /**
   * @param panel the dialog's panel of further settings of the target, or null
   */
  public EditArgumentsReferenceNodesTree(String title, PropGridPanel panel, AppOperationID[] referenceTypes)
  {
    super("edit_arguments_tree", title, AppPropertyID.ENTITY_REFERENCE.getPropertyName(), panel, referenceTypes);
  }

  public void setProperties(IPropertyContext context)
  {
    this.context = context;
    super.setProperties(context);
  }

  /** The dialog's properties the tree is bound to. */
  public IPropertyContext getProperties()
  {
    return context;
  }

  public PropertyWrapper getProperty(String name)
  {
    return properties.getProperty(name);
  }

  /** Sets the reference the tree shows as chosen. */
  public void setRefProperty(String reference)
  {
    properties.getProperty(propertyName).set(reference);
  }

  /** Whether a reference is set. */
  public boolean hasRefProperty()
  {
    return getRefProperty().length > 0;
  }

  /** The ids of the nodes chosen in the tree. */
  public String[] getTreeSelection()
  {
    List<String> ids = new ArrayList<String>();
    for (String tag : getTree().getSelectedTags())
    {
      CsTreeNode<?> node = getTree().getNode(tag);
      ids.add(node instanceof FeatureNode ? ((FeatureNode) node).getId() : tag);
    }
    return ids.toArray(new String[ids.size()]);
  }

  /** While blocked, reading the values again leaves the tree as it is (the dialog only changes its other settings). */
  public void blockTreePopulation(boolean block)
  {
    this.populationBlocked = block;
  }

  protected void populateTree(CsTree tree)
  {
    if (!populationBlocked)
      super.populateTree(tree);
    refreshSelectedNodeTree(true);
  }
}
