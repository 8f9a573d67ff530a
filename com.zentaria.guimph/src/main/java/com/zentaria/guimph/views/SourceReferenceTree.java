package com.zentaria.guimph.views;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.propwidgets.IPropertyWrapper;
import com.zentaria.propwidgets.IWidgetNode;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A model tree section whose nodes are the sources a feature's property can take: choosing a node
 * (the Use action, or a double click) stores its id in the property, and the section's second tree,
 * the selected node tree, shows the source chosen.
 */
public abstract class SourceReferenceTree extends AbstractModelTreeFeatureGroup
{
  /** The actions on a source: use it, or clear the source. */
  public enum ActionTypes implements TreeAction
  {
    USE("use", "Use_as_source", "app_use_as_source.png"), CLEAR("clear_source", "Clear_source", "clear.png");

    private final String tag;
    private final String text;
    private final String icon;

    ActionTypes(String tag, String text, String icon)
    {
      this.tag = tag;
      this.text = text;
      this.icon = icon;
    }

    public String getTag()
    {
      return tag;
    }

    public String getText()
    {
      return text;
    }

    public CsIcon getIcon()
    {
      return new CsIcon(icon);
    }
  }

  /** The node of an entity (or of one of its properties) that can be taken as the source. */
  public static class SourceNode extends EntityNode
  {
    public SourceNode(NodeFactory factory, ModelEntity entity)
    {
      super(factory, "", entity, false);
      setActions(ActionTypes.USE);
    }

    /**
     * The node of a property of the entity: its id is the entity's path and the property's tag
     * ("path:tag"); the expression parts are what a form writes before and after the property.
     */
    public SourceNode(NodeFactory factory, ModelEntity entity, String propertyTag, String expressionPrefix, String additionalExpressionComponent)
    {
      this(factory, entity, entityPath(entity, propertyTag),
          "#" + (expressionPrefix == null ? "" : expressionPrefix) + propertyTag + (additionalExpressionComponent == null ? "" : additionalExpressionComponent), icon(entity));
    }

    /** The node of the id, with the text and icon. */
    protected SourceNode(NodeFactory factory, ModelEntity entity, String id, String text, CsIcon icon)
    {
      super(factory, id, text, entity, icon, false);
      setActions(ActionTypes.USE);
    }

    public boolean isSelectable()
    {
      return true;
    }
  }

  /** A source that is referred to by its id, such as a selection or a graphics object. */
  public static class ReferenceNode extends SourceNode
  {
    public ReferenceNode(NodeFactory factory, ModelEntity entity)
    {
      super(factory, entity);
    }

    /** The node of the id (the reference stored) with the text; the tag is the id's last part. */
    public ReferenceNode(NodeFactory factory, ModelEntity entity, String id, String tag, String text)
    {
      super(factory, entity, id, text == null ? "#" + tag : text, icon(entity));
    }
  }

  /** The standard properties of the feature offered as sources beside the model's nodes. */
  public static class StandardProperties
  {
    private final String[] names;

    public StandardProperties(String... names)
    {
      this.names = names;
    }

    public String[] getNames()
    {
      return names;
    }
  }

  /** Sets the state of the tree's chosen nodes to the action's tag. */
  public static class ReferenceAction extends CsAction
  {
    private final SourceReferenceTree tree;
    private final UndoType undoType;

    public ReferenceAction(SourceReferenceTree tree, TreeAction type)
    {
      super(type.getTag(), type.getText(), type.getIcon());
      this.tree = tree;
      this.undoType = type.getUndoType();
    }

    public UndoType getUndoType()
    {
      return undoType;
    }

    protected void performAction()
    {
      CsTree sourceTree = tree.getTree();
      boolean changed = false;
      if (ActionTypes.CLEAR.getTag().equals(getTag()))
        changed = tree.clearSource();
      else
        for (String path : sourceTree.getSelectedTags())
        {
          CsTreeNode<?> node = sourceTree.getNode(path);
          if (node instanceof FeatureNode)
            changed |= tree.setState((FeatureNode) node, getTag(), true);
        }
      if (changed)
      {
        tree.refreshNodes(sourceTree, new CsTreeNode<?>[] { sourceTree.getRootNode() });
        tree.synchronizeSiblings();
      }
    }
  }

  /** The trees shown for each feature: a source chosen in one is shown by the others. */
  private static final Map<PropFeature, List<SourceReferenceTree>> shown = new WeakHashMap<PropFeature, List<SourceReferenceTree>>();

  /** The property that holds the id of the source. */
  protected String propertyName;
  private CsTree selectedNodeTree;

  protected SourceReferenceTree(String tag, String title, String propertyName, CsWidget panel)
  {
    super(tag, title, panel);
    this.propertyName = propertyName;
  }

  /** Whether the tree offers its Use action on its tool bar; without it a source is chosen by a double click. */
  protected boolean isReferenceable()
  {
    return false;
  }

  /** Whether the feature may be left without a source. */
  protected boolean isSourceOptional()
  {
    return false;
  }

  /** The action that takes the chosen node as the source. */
  protected ReferenceAction createSourceAction()
  {
    return new ReferenceAction(this, ActionTypes.USE);
  }

  protected CsAction getDefaultAction()
  {
    return createSourceAction();
  }

  protected void addActions(List<CsAction> actions)
  {
    if (isReferenceable())
      actions.add(createSourceAction());
    if (isSourceOptional())
      actions.add(new ReferenceAction(this, ActionTypes.CLEAR));
  }

  /** Only taking a node as the source needs a chosen node. */
  protected boolean needsChosenNode(CsAction action)
  {
    return action instanceof ReferenceAction && !ActionTypes.CLEAR.getTag().equals(action.getTag());
  }

  /** The standard properties offered as sources; none by default. */
  protected StandardProperties getStandardProperties()
  {
    return null;
  }

  /** The tree of the model's nodes the sources are chosen from. */
  protected CsTree getSourceTree()
  {
    return getTree();
  }

  protected CsTree getSourceWidget()
  {
    return getTree();
  }

  /** The tree that shows the chosen source. */
  protected CsTree getReferenceTree()
  {
    if (selectedNodeTree == null)
    {
      selectedNodeTree = new CsTree(widgetTag + "_selected_node_tree", CsTree.Size.LARGE, CsTree.Size.SMALL);
      selectedNodeTree.setSize(CsTree.Size.LARGE.getSize(), CsTree.Size.SMALL.getSize());
      selectedNodeTree.setMenuManager(null);
    }
    return selectedNodeTree;
  }

  protected void addToLayout(PropGridPanel layout)
  {
    super.addToLayout(layout);
    createSelectionPanel(layout);
  }

  /** Adds the selected node tree, under its title, to the panel. */
  protected void createSelectionPanel(PropGridPanel source)
  {
    CsGridPanel grid = new CsGridPanel();
    grid.add(new CsLabel(widgetTag + "_selected_node_lbl", "Selected_source:"), 0, 0);
    grid.add(getReferenceTree(), 1, 0);
    source.add(grid, 1, 0);
  }

  /** The node the selected node tree shows when there is no source (or the message why). */
  protected CsTreeNode<Object> createEmptyNode(String errorMessage)
  {
    String text = errorMessage == null || errorMessage.isEmpty() ? "No_source_selected" : errorMessage;
    return new CsTreeNode<Object>("no_source_selected", text, new CsIcon("warning_problem.png"));
  }

  /** The ids of the chosen sources: the property's value. */
  public String[] getRefProperty()
  {
    if (properties == null || propertyName == null)
      return new String[0];
    IPropertyWrapper property = properties.getProperty(propertyName);
    if (property.getType() != null && property.getType().name().endsWith("ARRAY"))
      return property.getStringArray();
    String id = property.getString();
    return id == null || id.isEmpty() ? new String[0] : new String[] { id };
  }

  /** The node's state: USE when it is the source. */
  public String getState(FeatureNode node)
  {
    if (!node.isSelectable())
      return null;
    for (String id : getRefProperty())
      if (id.equals(node.getId()))
        return ActionTypes.USE.getName();
    return null;
  }

  /** Takes the node as the source (USE), or clears it (null). */
  public boolean setState(FeatureNode node, String tag, boolean undoable)
  {
    if (!node.isSelectable() || properties == null || propertyName == null)
      return false;
    IPropertyWrapper property = properties.getProperty(propertyName);
    String value = tag == null ? "" : node.getId();
    if (value.equals(property.getString()))
      return false;
    property.set(value);
    updateContent(undoable);
    return true;
  }

  /** Leaves the feature without a source. */
  protected boolean clearSource()
  {
    if (properties == null || propertyName == null || "".equals(properties.getProperty(propertyName).getString()))
      return false;
    properties.getProperty(propertyName).set("");
    updateContent(true);
    return true;
  }

  /** Shows the state the properties hold: the chosen source, the actions it allows and the section's property fields. */
  protected void updateContent(boolean undoable)
  {
    refreshSelectedNodeTree(true);
    updateActionStates();
    refreshValues(sourcePanel);
  }

  /** The property widgets in the widget show their properties' values again. */
  private static void refreshValues(CsWidget widget)
  {
    if (widget instanceof IWidgetNode)
      ((IWidgetNode) widget).refreshValue();
    if (widget instanceof CsContainer)
      for (CsWidget child : ((CsContainer) widget).getChildWidgets())
        refreshValues(child);
  }

  /** Shows the chosen sources in the selected node tree, as the source tree shows them. */
  protected void refreshSelectedNodeTree(boolean enabled)
  {
    CsTree tree = getReferenceTree();
    tree.takeRootChildren();
    String[] ids = getRefProperty();
    if (ids.length == 0)
      tree.getRootNode().addChild(createEmptyNode(null));
    // the sources that the source tree does not show (a button's commands whose nodes it lists not) are told by one node
    // (the empty node's tag is one), and a source listed twice (two commands of one node, such as two Set values) by one
    boolean notFound = false;
    for (String id : ids)
    {
      if (tree.hasNode(id))
        continue;
      if (getTree().hasNode(id))
      {
        CsTreeNode<?> node = getTree().getNode(id);
        tree.getRootNode().addChild(new CsTreeNode<Object>(id, node.getDescription(), node.getIcon()));
      }
      else if (!notFound)
      {
        notFound = true;
        tree.getRootNode().addChild(createEmptyNode("Source_not_found"));
      }
    }
    tree.setEnabled(enabled);
  }

  /** The tree made from the model (as the view shows the section): the selected node tree shows the chosen sources. */
  protected void afterTreeUpdate(CsTree tree, Object treeModel)
  {
    super.afterTreeUpdate(tree, treeModel);
    refreshSelectedNodeTree(true);
  }

  /** Brings the nodes of the tree up to date, and the selected node tree with them. */
  protected void updateNodes(CsTree tree, CsTreeNode<?>[] nodes)
  {
    refreshNodes(getTree(), new CsTreeNode<?>[] { getTree().getRootNode() });
    refreshSelectedNodeTree(true);
  }

  /** The other trees shown for the feature show the source chosen here. */
  protected void synchronizeSiblings()
  {
    List<SourceReferenceTree> siblings = owner == null ? null : shown.get(owner);
    if (siblings != null)
      for (SourceReferenceTree sibling : new ArrayList<SourceReferenceTree>(siblings))
        sibling.updateContent(false);
    else
      updateContent(false);
  }

  /** A property widget of the section's panel changed: the tree shows the new state. */
  protected void onPropertyWidgetChanged(PropGridPanel source)
  {
    updateContent(false);
  }

  public void onShow()
  {
    super.onShow();
    if (owner != null)
    {
      List<SourceReferenceTree> trees = shown.get(owner);
      if (trees == null)
        shown.put(owner, trees = new ArrayList<SourceReferenceTree>());
      if (!trees.contains(this))
        trees.add(this);
    }
    refreshSelectedNodeTree(true);
  }

  public void onHide()
  {
    List<SourceReferenceTree> trees = owner == null ? null : shown.get(owner);
    if (trees != null)
      trees.remove(this);
    super.onHide();
  }
}
