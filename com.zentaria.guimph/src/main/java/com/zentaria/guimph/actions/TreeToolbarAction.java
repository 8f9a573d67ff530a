package com.zentaria.guimph.actions;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;

import java.util.function.Supplier;

/**
 * A tool bar action of a tree: expands or collapses all its nodes.
 */
public class TreeToolbarAction extends MphAction
{
  private final ModelTreeToolbarAction.Type type;
  private final Supplier<CsTree> tree;

  /**
   * @param tree gives the tree the action acts on when it runs
   */
  public TreeToolbarAction(ModelTreeToolbarAction.Type type, Supplier<CsTree> tree)
  {
    super(type.getTag(), type.getText(), new CsIcon(type.getIcon()));
    this.type = type;
    this.tree = tree;
  }

  protected void doAction()
  {
    CsTree csTree = tree.get();
    if (type == ModelTreeToolbarAction.Type.EXPAND_ALL)
      csTree.requestExpandAll();
    else
      for (CsTreeNode<?> child : csTree.getRootNode().getChildren())
        collapse(csTree, child);
  }

  private static void collapse(CsTree csTree, CsTreeNode<?> node)
  {
    for (CsTreeNode<?> child : node.getChildren())
      collapse(csTree, child);
    csTree.setExpanded(node.getTag(), false);
  }

  protected UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
