package com.zentaria.guimph.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.prop.FeatureGroupFactory;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.provider.AbstractSubModelItemProvider;
import com.zentaria.model.provider.DefinitionsItemProvider;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Locale;

/**
 * The GUI of a sequence of model features (geometry, mesh, study, solver, ...) or of one of its
 * operations: the sequence's menu offers a feature of each operation that the installed operation
 * providers allow in its list (action "prefix" + operation id) and the sequence's run action; its
 * tool bar the run action; a feature's settings show its operation's properties.
 */
public abstract class GuiSequenceOperation implements IGuiOperation
{
  protected static final String TREE = "tree";

  protected final OperationType type;
  /** The operation's id, or null for the sequence's own GUI. */
  protected final String operationName;

  protected GuiSequenceOperation(OperationType type, String operationName)
  {
    this.type = type;
    this.operationName = operationName;
  }

  /** The prefix of the tags of the actions that create the features of the sequence. */
  public abstract String getPrefix();

  /** The tag of the action that builds or runs the whole sequence; null when it has none. */
  public String getRunTag()
  {
    return null;
  }

  /** The feature list that the node (the sequence, or a node in it) adds features to. */
  public abstract PropFeatureList getFeatureList(Object node);

  /**
   * Adds a feature of the operation to the list of the node, under a new tag made of the base tag; added on a
   * component's node (its definitions), the feature belongs to that component.
   */
  public void createFeature(Object node, String baseTag, String operation)
  {
    PropFeatureList list = getFeatureList(node);
    inComponent(node, list.create(list.uniquetag(baseTag), operation));
  }

  /** Makes the entity added on the node belong to the node's component, where the node is a component's tree node. */
  protected static void inComponent(Object node, ModelEntity entity)
  {
    if (node instanceof AbstractSubModelItemProvider)
      entity.model(((AbstractSubModelItemProvider) node).getModelNode().tag());
  }

  /**
   * The model of the node: an entity's, or that of a tree node that groups the model's lists (the global or a
   * component's definitions); null for none.
   */
  public static Model model(Object node)
  {
    if (node instanceof PrimitiveModelEntity)
      return ((PrimitiveModelEntity) node).getModel();
    if (node instanceof AbstractSubModelItemProvider)
      return ((AbstractSubModelItemProvider) node).getModelNode().getModel();
    if (node instanceof DefinitionsItemProvider)
      return (Model) ((DefinitionsItemProvider) node).getParent(node);
    return null;
  }

  /**
   * Adds an item for each operation the list allows to the group of the given menu (to its tree menu, made where
   * the menu has no such group, as a node's own menu comes empty); the menu.
   */
  protected CsMenuManager addItems(CsMenuManager menu, String group, PropFeatureList list, PropFeature feature)
  {
    if (feature == null && menu.getMenu(group) == null && menu.getMenuSection(group) == null)
    {
      if (menu.getMenu(TREE) == null)
        menu.addMenu(TREE, "Tree", null);
      group = TREE;
    }
    if (feature == null)
      addItems(menu, group, list);
    return menu;
  }

  /** The icon of the operation by its name, of the sequence by its prefix. */
  public String getIcon()
  {
    String name = operationName == null ? "sequence" : operationName.toLowerCase(Locale.ENGLISH);
    return getPrefix() + name + ".png";
  }

  /** One section of the feature's properties; none for a node that is no feature. */
  public FeatureGroup[] getFeatureGroups(PropFeature feature)
  {
    if (feature == null)
      return new FeatureGroup[0];
    return new FeatureGroup[] { FeatureGroupFactory.createPropertyGroup(feature.getOperation().getPropSet()) };
  }

  /** The section (a feature's selection section) above the other sections. */
  protected static FeatureGroup[] above(FeatureGroup section, FeatureGroup[] groups)
  {
    FeatureGroup[] all = new FeatureGroup[groups.length + 1];
    all[0] = section;
    System.arraycopy(groups, 0, all, 1, groups.length);
    return all;
  }

  /** The menu of a node of the sequence: the features it can add when it is the list's holder, then the run action. */
  protected CsMenuManager createMenu(PropFeatureList list)
  {
    CsMenuManager manager = new CsMenuManager();
    manager.addMenu(TREE, "Tree", null);
    addItems(manager, TREE, list);
    if (getRunTag() != null)
    {
      manager.addSeparator(TREE);
      manager.addAction(getRunTag(), TREE);
    }
    return manager;
  }

  /** Adds an item for each operation the list allows to the group of the menu. */
  protected void addItems(CsMenuManager manager, String group, PropFeatureList list)
  {
    String[] allowed = list == null ? null : allowed(list);
    if (allowed == null)
      return;
    for (String op : allowed)
      if (offers(op))
        manager.addAction(getPrefix() + op, group);
  }

  /** The operations that the list allows. */
  protected String[] allowed(PropFeatureList list)
  {
    return list.getAllowedOperations();
  }

  /** Whether the menu offers the operation that the list allows: those that a user adds. */
  protected boolean offers(String operation)
  {
    return true;
  }

  /** The settings tool bar: the run action. */
  protected CsToolBarManager createToolBar()
  {
    CsToolBarManager manager = new CsToolBarManager();
    manager.addToolBar(CsToolBarManager.SETTINGSTOOLBAR);
    if (getRunTag() != null)
      manager.addAction(getRunTag(), CsToolBarManager.SETTINGSTOOLBAR);
    return manager;
  }

  /** The node, or the nearest entity that holds it, of the type; null when none does. */
  public static <T> T enclosing(Object node, Class<T> type)
  {
    while (node != null && !type.isInstance(node))
      node = node instanceof PrimitiveModelEntity ? ((PrimitiveModelEntity) node).getContainer() : null;
    return type.cast(node);
  }
}
