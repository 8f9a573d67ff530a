package com.zentaria.guimph.views;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.FeaturePropertyHolder;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.UnitList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.featuredata.ApplicationEmbeddedModelFeatureData;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.IPropertyWrapper;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropertyContext;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.propwidgets.PropertyWrapper;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsMouseAdapter;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsTreeExpandCollapseEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsMouseListener;
import com.zentaria.widgets.events.ICsTreeExpandListener;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * A section of a settings view that shows a tree of the model's nodes: the nodes are made by the
 * group's node factory from the model's entities and items, each node offers the actions (tree
 * actions) the factory gives it, and the group keeps the state each action sets on a node in the
 * properties of the feature the view shows.
 */
public abstract class AbstractModelTreeFeatureGroup extends FeatureGroup
{
  /** An action a node of the tree offers: its tag is the state it sets on the node. */
  public interface TreeAction
  {
    String getTag();

    String getText();

    CsIcon getIcon();

    /** The action's name, as its state is stored: its tag. */
    default String getName()
    {
      return getTag();
    }

    /** The action's id, as a command stores it: its tag. */
    default String getId()
    {
      return getTag();
    }

    /** Whether the action's menu item shows its text beside its icon. */
    default boolean isForceUseOfText()
    {
      return false;
    }

    default boolean isEnabledByDefault()
    {
      return true;
    }

    /** How an undo records the state the action sets. */
    default UndoType getUndoType()
    {
      return UndoType.UNDOABLE;
    }
  }

  /** The actions every tree knows: no action, the node's default action, and a separator between actions. */
  public enum ActionTypes implements TreeAction
  {
    NONE("none"), DEFAULT("default"), SEPARATOR("separator");

    private final String tag;

    ActionTypes(String tag)
    {
      this.tag = tag;
    }

    public String getTag()
    {
      return tag;
    }

    public String getText()
    {
      return null;
    }

    public CsIcon getIcon()
    {
      return null;
    }
  }

  /** One attribute of a node as a code template reads it: the tag of an action the node offers. */
  public static class AttributeDescriptor
  {
    private final String tag;
    private final String text;

    public AttributeDescriptor(String tag, String text)
    {
      this.tag = tag;
      this.text = text;
    }

    public String getTag()
    {
      return tag;
    }

    public String getText()
    {
      return text;
    }
  }

  /**
   * The properties of the feature the view shows, as the group reads and sets them: a property's
   * widget group by its name.
   */
  public static class BoundProperties
  {
    private final IPropertyContext context;

    public BoundProperties(IPropertyContext context)
    {
      this.context = context;
    }

    public PropertyWrapper getProperty(String name)
    {
      IPropertyWrapper property = context.getProperty(name);
      return property instanceof PropertyWrapper ? (PropertyWrapper) property : new PropertyWrapper(property, property.getPath());
    }

    /** The widget group bound to the property. */
    public IPropertyWrapper getWidget(String name)
    {
      return getProperty(name);
    }

    public boolean getBoolean(String name)
    {
      return getProperty(name).getBoolean();
    }
  }

  /**
   * Makes the tree's nodes: createNode gives the node of a child object (an entity, an item of an
   * entity, or a node made already) under its parent node, or null to leave the object out.
   */
  public static class NodeFactory
  {
    private final AbstractModelTreeFeatureGroup featureGroup;
    /** The properties of the feature the view shows, once the view has bound them. */
    protected BoundProperties properties;
    /** The feature the view shows. */
    protected PropFeature owner;
    /** The feature the tree's references are resolved in: the owner's form, or the owner. */
    protected PropFeature referenceFeature;

    public NodeFactory(AbstractModelTreeFeatureGroup featureGroup)
    {
      this.featureGroup = featureGroup;
      update();
    }

    /** Takes the group's present feature and properties. */
    void update()
    {
      if (featureGroup != null)
      {
        properties = featureGroup.properties;
        owner = featureGroup.owner;
        referenceFeature = featureGroup.getReferenceFeature();
      }
    }

    public AbstractModelTreeFeatureGroup getFeatureGroup()
    {
      return featureGroup;
    }

    public FeatureNode createNode(FeatureNode parent, Object object)
    {
      if (object instanceof FeatureNode)
        return (FeatureNode) object;
      if (object instanceof Model)
        return featureGroup.createModelNode((Model) object);
      if (object instanceof ModelEntity)
      {
        ModelEntity entity = (ModelEntity) object;
        if (!featureGroup.isEntityVisible(entity))
          return null;
        return new EntityNode(this, "", entity, true);
      }
      if (object instanceof INonEntityItemProvider)
      {
        INonEntityItemProvider item = (INonEntityItemProvider) object;
        return isExcluded(item) ? null : new ItemNode(this, item.getAssociatedItem(), item, false, false);
      }
      return null;
    }

    /** Whether the entity's features of the type are offered for the class of the app's API. */
    public boolean acceptsFeature(String featureType, ModelEntity entity, ApplicationApiClassType classType)
    {
      return entity != null && featureGroup.acceptsEntity(entity);
    }

    /** Whether the node stands in the tree; reversed asks it for the tree of the nodes not chosen. */
    protected boolean isIncluded(FeatureNode node, boolean reversed)
    {
      return !reversed;
    }

    /** Items that are no entity are left out of the tree when excluded. */
    protected boolean isExcluded(INonEntityItemProvider item)
    {
      return false;
    }
  }

  /**
   * A node of the tree: the model object it shows (an entity, an item, or nothing for a node of its
   * own), its path in the tree (its tag and id), and the actions it offers. Its children are made
   * by its factory from its children's objects when the tree first needs them.
   */
  public static class FeatureNode extends CsTreeNode<Object>
  {
    private NodeFactory factory;
    private String id;
    private final Object object;
    private TreeAction[] actions = new TreeAction[0];
    private boolean expanded;
    private boolean childrenMade;

    public FeatureNode(NodeFactory factory, String id, String text, CsIcon icon, boolean expanded)
    {
      this(factory, id, text, icon, null, expanded);
    }

    public FeatureNode(NodeFactory factory, ModelEntity entity)
    {
      this(factory, entityPath(entity, ""), label(entity), icon(entity), entity, false);
    }

    protected FeatureNode(NodeFactory factory, String id, String text, CsIcon icon, Object object, boolean expanded)
    {
      super(id, text, icon);
      this.factory = factory;
      this.id = id;
      this.object = object;
      this.expanded = expanded;
      setData(object);
    }

    public NodeFactory getFactory()
    {
      return factory;
    }

    /** The node made by another factory: its children are made by that factory. */
    public FeatureNode withFactory(NodeFactory factory)
    {
      this.factory = factory;
      return this;
    }

    /** The id the group stores when an action sets the node's state; its tag. */
    public String getId()
    {
      return id;
    }

    /** The node above the node in the tree, or null. */
    public FeatureNode getParentNode()
    {
      return getParent() instanceof FeatureNode ? (FeatureNode) getParent() : null;
    }

    public String getNodeTag()
    {
      return getTag();
    }

    /** The node's path in the tree: its tag. */
    public String getPath()
    {
      return getTag();
    }

    /** The model object the node shows. */
    public Object getObject()
    {
      return object;
    }

    public Object getValue()
    {
      return object;
    }

    /** The entity the node shows, or null. */
    public ModelEntity getEntity()
    {
      return object instanceof ModelEntity ? (ModelEntity) object : null;
    }

    /** The app builder feature the node shows, or null. */
    public AppBuilderFeature getAppFeature()
    {
      return object instanceof AppBuilderFeature ? (AppBuilderFeature) object : null;
    }

    /** The children of the app builder feature, in a list the caller may add to. */
    protected List<Object> getChildFeatures(AppBuilderFeature feature)
    {
      return feature == null ? new ArrayList<Object>() : new ArrayList<Object>(feature.getChildren());
    }

    public String getLabel()
    {
      return getDescription();
    }

    public void setLabel(String label)
    {
      setDescription(label);
    }

    /**
     * The objects of the node's children: the children that its entity contains (a component's lists of geometries,
     * meshes and physics list the model's, which stand under the model's lists: the paths the nodes are tagged with).
     */
    protected Collection<?> getChildren(IModelDesktopDataModel dataModel)
    {
      ModelEntity entity = getEntity();
      List<Object> children = new ArrayList<Object>();
      for (Object child : entity == null ? Collections.emptyList() : entity.getChildren())
      {
        PrimitiveModelEntity container = child instanceof PrimitiveModelEntity ? ((PrimitiveModelEntity) child).getContainer() : null;
        if (container == null || entity.equals(container))
          children.add(child);
      }
      return children;
    }

    /** Brings the node up to date before it is shown under its path. */
    public void update(IModelDesktopDataModel dataModel, String nodePath)
    {
      CsIcon icon = getIcon(dataModel == null ? null : dataModel.getFeatureDataProvider(object), expanded);
      if (icon != null)
      {
        decorateIcon(icon, nodePath);
        setIcon(icon);
      }
    }

    /** The node's icon: its entity's, or the one it was made with. */
    protected CsIcon getIcon(IFeatureDataProvider provider, boolean isExpanded)
    {
      CsIcon entityIcon = icon(getEntity());
      return entityIcon != null ? entityIcon : getIcon();
    }

    /** Adds the badges of the node's state to its icon; none by default. */
    protected void decorateIcon(CsIcon icon, String path)
    {
    }

    /** Whether the node can be chosen: only nodes that offer an action. */
    public boolean isSelectable()
    {
      return getActions().length > 0;
    }

    /** Whether the node groups other nodes. */
    public boolean isGroup()
    {
      return false;
    }

    public TreeAction[] getActions()
    {
      return actions;
    }

    public void setActions(TreeAction... actions)
    {
      this.actions = actions == null ? new TreeAction[0] : actions;
    }

    /** The actions a node offers as code templates read them. */
    public AttributeDescriptor[] getAttributeDescriptors()
    {
      TreeAction[] all = getActions();
      AttributeDescriptor[] descriptors = new AttributeDescriptor[all.length];
      for (int i = 0; i < all.length; i++)
        descriptors[i] = new AttributeDescriptor(all[i].getTag(), all[i].getText());
      return descriptors;
    }

    public boolean isExpanded()
    {
      return expanded;
    }

    public FeatureNode setExpanded(boolean expanded)
    {
      this.expanded = expanded;
      return this;
    }

    /**
     * Makes the children of the objects the node's getChildren gives, leaving out those its factory refuses; an object
     * given twice (a study's information list, which its group puts first beside its entity's children) gets one node.
     */
    protected CsTreeNode<?>[] loadChildren()
    {
      childrenMade = true;
      AbstractModelTreeFeatureGroup group = factory.getFeatureGroup();
      IModelDesktopDataModel dataModel = group == null ? null : group.getDataModel();
      List<CsTreeNode<?>> children = new ArrayList<CsTreeNode<?>>();
      for (Object child : new LinkedHashSet<Object>(getChildren(dataModel)))
      {
        FeatureNode node = factory.createNode(this, child);
        if (node != null && node.isVisible() && factory.isIncluded(node, false))
        {
          node.update(dataModel, node.getPath());
          children.add(node);
        }
      }
      return children.toArray(new CsTreeNode<?>[children.size()]);
    }

    /** Whether a child of the node can be chosen, or a child's child; the node's own children are made to tell. */
    protected boolean hasSelectableChildren()
    {
      for (CsTreeNode<?> child : getChildren())
        if (child instanceof FeatureNode && (((FeatureNode) child).isSelectable() || ((FeatureNode) child).hasSelectableChildren()))
          return true;
      return false;
    }

    boolean isChildrenMade()
    {
      return childrenMade;
    }
  }

  /** The node of an entity; it groups the entity's children when it has any. */
  public static class EntityNode extends FeatureNode
  {
    private final boolean hideIfEmpty;
    private boolean showParents;

    /**
     * @param idSuffix added to the entity's path ("path:suffix") when the entity has more nodes than one
     * @param hideIfEmpty whether the node is left out when nothing under it can be chosen
     */
    public EntityNode(NodeFactory factory, String idSuffix, ModelEntity entity, boolean hideIfEmpty)
    {
      this(factory, entityPath(entity, idSuffix), label(entity), entity, icon(entity), hideIfEmpty);
    }

    public EntityNode(NodeFactory factory, String id, String text, ModelEntity entity, CsIcon icon, boolean hideIfEmpty)
    {
      super(factory, id, text, icon, entity, false);
      this.hideIfEmpty = hideIfEmpty;
    }

    /** Whether the node stays as the group of its children when nothing under it can be chosen. */
    public EntityNode setShowParents(boolean showParents)
    {
      this.showParents = showParents;
      return this;
    }

    public boolean isGroup()
    {
      ModelEntity entity = getEntity();
      return entity != null && !entity.getChildren().isEmpty();
    }

    public boolean isVisible()
    {
      if (!super.isVisible())
        return false;
      if (!hideIfEmpty || showParents || isSelectable())
        return true;
      return hasSelectableChildren();
    }
  }

  /** An entity's node that is shown only while something under it can be chosen. */
  public static class FilteredGroup extends EntityNode
  {
    public FilteredGroup(NodeFactory factory, String idSuffix, ModelEntity entity, boolean hideIfEmpty)
    {
      super(factory, idSuffix, entity, hideIfEmpty);
    }
  }

  /** A node grouping an entity's children; it can be chosen only where it offers an action (a command tree's Run of a study). */
  public static class GroupNode extends FilteredGroup
  {
    public GroupNode(NodeFactory factory, String idSuffix, ModelEntity entity, boolean hideIfEmpty)
    {
      super(factory, idSuffix, entity, hideIfEmpty);
    }

    public boolean isGroup()
    {
      return true;
    }
  }

  /** The group of an entity in a tree of templates; showButton tells whether its templates have a button. */
  public static class EntityGroup extends EntityNode
  {
    private final boolean showButton;

    public EntityGroup(NodeFactory factory, String idSuffix, ModelEntity entity, boolean showButton)
    {
      super(factory, idSuffix, entity, false);
      this.showButton = showButton;
    }

    public boolean isShowButton()
    {
      return showButton;
    }
  }

  /** A node standing for another node: it shows and offers what the other does. */
  public static class DelegatingNode extends FeatureNode
  {
    protected final FeatureNode wrapped;

    public DelegatingNode(NodeFactory factory, FeatureNode wrapped)
    {
      super(factory, wrapped.getId(), wrapped.getLabel(), wrapped.getIcon(), wrapped.getObject(), wrapped.isExpanded());
      this.wrapped = wrapped;
    }

    protected Collection<?> getChildren(IModelDesktopDataModel dataModel)
    {
      return wrapped.getChildren(dataModel);
    }

    public void update(IModelDesktopDataModel dataModel, String nodePath)
    {
      wrapped.update(dataModel, nodePath);
      setIcon(wrapped.getIcon());
      setDescription(wrapped.getLabel());
    }

    public TreeAction[] getActions()
    {
      return wrapped.getActions();
    }

    public void setActions(TreeAction... actions)
    {
      if (wrapped != null)
        wrapped.setActions(actions);
    }

    public boolean isGroup()
    {
      return wrapped.isGroup();
    }

    public boolean isSelectable()
    {
      return wrapped.isSelectable();
    }

    public boolean isVisible()
    {
      return wrapped.isVisible();
    }
  }

  /** A node that stands for another and offers actions of its own (actionTypes). */
  public static class WrapperGroup extends DelegatingNode
  {
    protected TreeAction[] actionTypes = new TreeAction[0];

    public WrapperGroup(NodeFactory factory, FeatureNode wrapped)
    {
      super(factory, wrapped);
    }

    public TreeAction[] getActionTypes()
    {
      return actionTypes;
    }

    public TreeAction[] getActions()
    {
      return getActionTypes();
    }

    /** The window of the group the node's tree is in. */
    public DesktopWindow getDesktop()
    {
      return getFactory().getFeatureGroup().getDesktop();
    }
  }

  /** The node of an item that is no entity (a data provider of an entity's sub-feature). */
  public static class DataNode extends FeatureNode
  {
    public DataNode(NodeFactory factory, String id, String text, CsIcon icon, Object data)
    {
      super(factory, id, text, icon, data, false);
    }

    /** The item the node shows. */
    public Object getData()
    {
      return getObject();
    }

    /** The children of the item's entity. */
    protected Collection<?> getChildren(IModelDesktopDataModel dataModel)
    {
      Object data = getData();
      ModelEntity item = data instanceof INonEntityItemProvider ? ((INonEntityItemProvider) data).getAssociatedItem() : null;
      return item == null ? new ArrayList<Object>() : new ArrayList<Object>(item.getChildren());
    }
  }

  /** The node of a data provider; byRefTag and isList tell whether its references are by tag and a list. */
  public static class DataProviderNode extends DataNode
  {
    private final boolean byRefTag;
    private final boolean isList;

    public DataProviderNode(NodeFactory factory, String tag, IFeatureDataProvider provider, boolean byRefTag, boolean isList)
    {
      super(factory, tag, provider.getText(provider), null, provider);
      this.byRefTag = byRefTag;
      this.isList = isList;
    }

    public boolean isByRefTag()
    {
      return byRefTag;
    }

    public boolean isList()
    {
      return isList;
    }

    public boolean isGroup()
    {
      return true;
    }
  }

  /** The node of an item of an entity, under the entity's path and the item's tag. */
  public static class ItemNode extends DataNode
  {
    private boolean editable;

    public ItemNode(NodeFactory factory, ModelEntity entity, INonEntityItemProvider item, boolean expanded, boolean editable)
    {
      this(factory, entityPath(entity, "") + "/" + item.getXTag(), item.getXTag(), item);
      setExpanded(expanded);
      this.editable = editable;
    }

    protected ItemNode(NodeFactory factory, String id, String text, INonEntityItemProvider item)
    {
      super(factory, id, text, null, item);
      this.editable = false;
    }

    public boolean isEditable()
    {
      return editable;
    }
  }

  /** The node of a model embedded in an application. */
  public static class EmbeddedModelNode extends ItemNode
  {
    public EmbeddedModelNode(NodeFactory factory, String tag, ApplicationEmbeddedModelFeatureData data)
    {
      super(factory, tag, tag, data);
    }

    public boolean isGroup()
    {
      return true;
    }
  }

  protected final String widgetId;
  /** The tag the group's widgets are named after. */
  protected final String widgetTag;
  protected final CsWidget sourcePanel;
  /** The properties of the feature the view shows, once bound (the view's property widgets). */
  protected BoundProperties properties;
  protected BoundProperties propertyLayout;
  protected BoundProperties propertyPanel;
  /** The feature the view shows. */
  protected PropFeature owner;
  protected PropFeature propFeature;
  /** The main window of the application the tree shows. */
  protected PropFeature mainWindow;
  /** The editor desktop the tree is shown in, when it is one. */
  protected IEditorDesktop editorDesktop;
  /** The properties of each feature type that the tree offers. */
  protected final Map<String, Set<String>> valuesByFeatureType = new HashMap<String, Set<String>>();
  /**
   * The application features of the owner's model that the group listens to, and stops listening to (also once the
   * window's model was replaced and the owner's removed).
   */
  private AppBuilderFeatureList<? extends PropFeature> applicationFeatures;
  private NodeFactory nodeFactory;
  private CsTree tree;
  private PropGridPanel content;
  private CsActionManager actionManager;
  private CsMenuManager toolBar;
  private final Set<String> expandedPaths = new HashSet<String>();

  /**
   * @param panel the panel of the feature's other settings in the section, shown below the tree, or null
   */
  protected AbstractModelTreeFeatureGroup(String tag, String title, CsWidget panel)
  {
    super(tag, title, true, true);
    this.widgetId = tag;
    this.widgetTag = tag;
    this.sourcePanel = panel;
  }

  /** The content: the panel of the tree (and what addToLayout adds), then the panel the group was given. */
  protected PropGridPanel getContent()
  {
    if (content == null)
    {
      content = new PropGridPanel(widgetId + "_panel");
      PropGridPanel source = new PropGridPanel(widgetId + "_source");
      source.add(getTree(), 0, 0);
      addToLayout(source);
      content.add(source, 0, 0);
      if (sourcePanel != null)
        content.add(sourcePanel, 1, 0);
      setContentPanel(content);
    }
    return content;
  }

  public com.zentaria.propwidgets.PropPanel getContentPanel()
  {
    getContent();
    return super.getContentPanel();
  }

  /** Adds what the section shows below its tree (row 0) to the tree's panel; the panel of the feature's other settings follows it. */
  protected void addToLayout(PropGridPanel layout)
  {
  }

  /** The tree of the model's nodes, made on first request. */
  protected CsTree getTree()
  {
    if (tree == null)
    {
      createTemplateWidget();
      tree = new CsTree(widgetId + "_tree", CsTree.Size.LARGE, CsTree.Size.MEDIUM);
      configureTree(tree);
      // The actions follow the nodes chosen.
      tree.addTreeListener(event -> updateActionStates());
      // A node opened or closed in the tree is kept open or closed as the tree is made again.
      tree.addTreeExpandListener(new ICsTreeExpandListener()
      {
        public void treeExpanded(CsTreeExpandCollapseEvent event)
        {
          if (event.getNode() instanceof FeatureNode)
            ((FeatureNode) event.getNode()).setExpanded(true);
        }

        public void treeCollapsed(CsTreeExpandCollapseEvent event)
        {
          if (event.getNode() instanceof FeatureNode)
            ((FeatureNode) event.getNode()).setExpanded(false);
        }
      });
    }
    return tree;
  }

  /** The widget of the templates that the tree's nodes offer, made before the tree; null where there are none. */
  protected CsWidget createTemplateWidget()
  {
    return null;
  }

  /** Sets the tree up as the group shows it; subclasses set its size. */
  protected void configureTree(CsTree tree)
  {
    tree.setMenuManager(null);
  }

  /** Hooks the tree's events: a double click runs the node's default action. */
  public void addTreeEvents()
  {
    Consumer<CsWidgetEvent> handler = createDoubleClickHandler();
    if (handler != null)
      getTree().addMouseListener(new CsMouseAdapter()
      {
        public void mouseDoubleClicked(CsMouseEvent event)
        {
          handler.accept(new CsWidgetEvent(getTree()));
        }

        public ICsMouseListener.EventTypes[] getMouseEventsToListenTo()
        {
          return new ICsMouseListener.EventTypes[] { ICsMouseListener.EventTypes.DOUBLECLICKED };
        }
      });
  }

  /** What a double click on a node does: sets the node's first action; null for nothing. */
  protected Consumer<CsWidgetEvent> createDoubleClickHandler()
  {
    return e -> {
      for (String path : getTree().getSelectedTags())
      {
        CsTreeNode<?> node = getTree().getNode(path);
        if (node instanceof FeatureNode && ((FeatureNode) node).getActions().length > 0)
          setState((FeatureNode) node, ((FeatureNode) node).getActions()[0].getTag(), true);
      }
    };
  }

  public NodeFactory getNodeFactory()
  {
    if (nodeFactory == null)
      nodeFactory = createNodeFactory();
    return nodeFactory;
  }

  /** The factory of the tree's nodes. */
  protected NodeFactory createNodeFactory()
  {
    return new NodeFactory(this);
  }

  /** The factory a template's groups belong to: the tree's. */
  protected NodeFactory getGroupOwner()
  {
    return getNodeFactory();
  }

  /** The root node of the model's tree: the model's node (a factory makes nodes under a parent node). */
  protected FeatureNode createRoot(Model model)
  {
    return model == null ? null : createModelNode(model);
  }

  /** The node of the model: the node of its entity. */
  protected FeatureNode createModelNode(Model model)
  {
    return new EntityNode(getNodeFactory(), "", model, false).setExpanded(true);
  }

  /** The model whose nodes the tree shows: the owner's, else the model of the window. */
  protected Model getApplicationModel()
  {
    if (owner != null)
      return owner.getModel();
    DesktopWindow desktop = getDesktop();
    return desktop instanceof MphDesktopWindow ? ((MphDesktopWindow) desktop).getModel() : null;
  }

  protected Model getApplication()
  {
    return getApplicationModel();
  }

  /** The data model of the window's model tree, or null. */
  protected IModelDesktopDataModel getDataModel()
  {
    DesktopWindow desktop = getDesktop();
    return desktop instanceof MphDesktopWindow ? ((MphDesktopWindow) desktop).getDesktopDataModel() : null;
  }

  /** The feature the references are resolved in: the owner. */
  protected PropFeature getReferenceFeature()
  {
    return owner;
  }

  protected boolean acceptsEntity(ModelEntity entity)
  {
    return true;
  }

  protected boolean isEntityVisible(ModelEntity entity)
  {
    String path = entityPath(entity, "");
    for (String excluded : getExcludedPaths())
      if (path.equals(excluded))
        return false;
    return acceptsEntity(entity);
  }

  /** The paths of the nodes the tree leaves out. */
  protected String[] getExcludedPaths()
  {
    return new String[0];
  }

  /** How many levels of the tree are opened at first. */
  protected int getTreeDepth()
  {
    return 1;
  }

  /** Reads the model's nodes again. */
  public void readValues()
  {
    populateTree(getTree());
  }

  public void refresh()
  {
    readValues();
  }

  /** Brings the shown nodes up to date without making them again. */
  public void refreshView()
  {
    refreshNodes(getTree(), new CsTreeNode<?>[] { getTree().getRootNode() });
  }

  /** Makes the tree's nodes from the model, keeping the nodes opened before open. */
  protected void populateTree(CsTree tree)
  {
    beforeTreeUpdate(tree, null);
    getNodeFactory().update();
    tree.takeRootChildren();
    FeatureNode root = createRoot(getApplicationModel());
    if (root != null)
    {
      root.update(getDataModel(), root.getPath());
      tree.getRootNode().addChild(root);
      expand(tree, root, getTreeDepth());
    }
    afterTreeUpdate(tree, null);
  }

  private void expand(CsTree tree, FeatureNode node, int depth)
  {
    if (depth > 0 || node.isExpanded() || expandedPaths.contains(node.getPath()))
    {
      tree.setExpanded(node.getTag(), true);
      node.setExpanded(true);
      for (CsTreeNode<?> child : node.getChildren())
        if (child instanceof FeatureNode)
          expand(tree, (FeatureNode) child, depth - 1);
    }
  }

  /** Keeps the paths of the opened nodes, so that the tree made again opens them. */
  protected void beforeTreeUpdate(CsTree tree, Object treeModel)
  {
    storeState(tree, tree.getRootNode());
  }

  protected void afterTreeUpdate(CsTree tree, Object treeModel)
  {
    updateActionStates();
  }

  /** Keeps which nodes under the node are open, and forgets those closed. */
  protected void storeState(CsTree tree, CsTreeNode<?> node)
  {
    if (node instanceof FeatureNode && ((FeatureNode) node).isExpanded())
      expandedPaths.add(((FeatureNode) node).getPath());
    else if (node instanceof FeatureNode)
      expandedPaths.remove(((FeatureNode) node).getPath());
    if (node == tree.getRootNode() || (node instanceof FeatureNode && ((FeatureNode) node).isChildrenMade()))
      for (CsTreeNode<?> child : node.getChildren())
        storeState(tree, child);
  }

  /** Opens the nodes under the node that were open. */
  protected void restoreState(CsTree tree, CsTreeNode<?> node)
  {
    for (CsTreeNode<?> child : node.getChildren())
      if (child instanceof FeatureNode && expandedPaths.contains(((FeatureNode) child).getPath()))
      {
        tree.setExpanded(child.getTag(), true);
        ((FeatureNode) child).setExpanded(true);
        restoreState(tree, child);
      }
  }

  /** Brings the nodes and those under them up to date (icons and states) in the tree. */
  protected void refreshNodes(CsTree tree, CsTreeNode<?>[] nodes)
  {
    IModelDesktopDataModel dataModel = getDataModel();
    for (CsTreeNode<?> node : nodes)
    {
      if (node instanceof FeatureNode)
        ((FeatureNode) node).update(dataModel, ((FeatureNode) node).getPath());
      if (!(node instanceof FeatureNode) || ((FeatureNode) node).isChildrenMade())
        refreshNodes(tree, node.getChildren());
    }
    setupNodes(dataModel, nodes);
  }

  /** Sets up the nodes as the tree shows them; nothing by default. */
  protected void setupNodes(IModelDesktopDataModel dataModel, CsTreeNode<?>[] nodes)
  {
  }

  /** Enables the group's actions for the chosen nodes. */
  protected void updateActionStates()
  {
    boolean selected = tree != null && tree.getSelectedTags().length > 0;
    for (CsAction action : getActionManager().getActions())
      action.setEnabled((selected || !needsChosenNode(action)) && isActionAllowed(new String[] { action.getTag() }, action.getTag()));
  }

  /** Whether the action runs on the chosen nodes (and is disabled while none is chosen). */
  protected boolean needsChosenNode(CsAction action)
  {
    return true;
  }

  /** Whether the action of the path (and label) may run on the chosen nodes. */
  protected boolean isActionAllowed(String[] actionPath, String label)
  {
    return true;
  }

  /** The actions of the group's tool bar; null for none. */
  protected List<CsAction> getActions()
  {
    List<CsAction> actions = new ArrayList<CsAction>();
    addActions(actions);
    return actions;
  }

  /** Adds the group's actions. */
  protected void addActions(List<CsAction> actions)
  {
  }

  /** The actions of the tree's context menu; null for those addContextMenuActions adds. */
  protected List<CsAction> getContextMenuActions()
  {
    List<CsAction> actions = new ArrayList<CsAction>();
    addContextMenuActions(actions);
    return actions;
  }

  protected void addContextMenuActions(List<CsAction> actions)
  {
  }

  /** The action a double click runs, or null. */
  protected CsAction getDefaultAction()
  {
    return null;
  }

  public CsActionManager getActionManager()
  {
    if (actionManager == null)
      actionManager = createActionManager();
    return actionManager;
  }

  /**
   * The manager of the group's actions: those of its tool bar and of its tree's context menu (addContextMenuActions' where
   * getContextMenuActions gives null); a menu action of a tag the tool bar has is the tool bar's.
   */
  protected CsActionManager createActionManager()
  {
    CsActionManager manager = new CsActionManager(new CsActionContext(CsActionContext.Type.SECTION, widgetId));
    List<CsAction> actions = getActions();
    if (actions != null)
      for (CsAction action : actions)
        manager.addAction(action);
    List<CsAction> menu = getContextMenuActions();
    if (menu == null)
      addContextMenuActions(menu = new ArrayList<CsAction>());
    for (CsAction action : menu)
      if (!manager.hasAction(action.getTag()))
        manager.addAction(action);
    return manager;
  }

  /** The section's tool bar: a button for each of the group's actions. */
  public CsMenuManager getSectionToolBarManager()
  {
    if (toolBar == null)
    {
      toolBar = new CsMenuManager();
      CsAction[] actions = getActionManager().getActions();
      if (actions.length > 0)
        toolBar.addMenu("sectiontoolbar", "#Section_bar", null);
      for (CsAction action : actions)
        toolBar.addAction(action.getTag(), "sectiontoolbar");
    }
    return toolBar;
  }

  public CsActionManager getSectionActionManager()
  {
    return getActionManager();
  }

  /** The state an action set on the node (the action's tag), or null. */
  public abstract String getState(FeatureNode node);

  /** Sets the node's state to the action's tag; false when nothing changed. */
  public abstract boolean setState(FeatureNode node, String tag, boolean undoable);

  /** The properties whose changes the group follows. */
  protected String[] getListenedProperties()
  {
    return new String[0];
  }

  /** A property the group follows changed: the tree shows the new state. */
  protected void onPropertyChanged(EventWrapper event)
  {
    refreshView();
  }

  /** The model changed: the tree is made again. */
  protected void onModelEvent(EventWrapper event)
  {
    refresh();
  }

  /** Called with a property widget of the group's panel as it is made; nothing by default. */
  protected void handlePropWidget(PropertyWidget widget)
  {
  }

  /** The properties bind the widgets of the group's content (made first) and give the tree its feature. */
  public void setProperties(IPropertyContext context)
  {
    getContent();
    super.setProperties(context);
    properties = propertyLayout = propertyPanel = new BoundProperties(context);
    if (context instanceof FeaturePropertyHolder || context instanceof PropertyContext && ((PropertyContext) context).getEntityProperties() != null)
    {
      Object entity = context instanceof FeaturePropertyHolder ? ((FeaturePropertyHolder) context).getFeature()
        : ((PropertyContext) context).getEntityProperties().getEntity();
      if (entity instanceof PropFeature)
      {
        removeModelHandlers();
        owner = propFeature = (PropFeature) entity;
        addModelHandlers();
      }
    }
    getNodeFactory().update();
  }

  public void clearProperties(IPropertyContext context)
  {
    removeModelHandlers();
    super.clearProperties(context);
    properties = propertyLayout = propertyPanel = null;
  }

  /** The changes of the owner's listened properties and of its model's application features reach the group. */
  private void addModelHandlers()
  {
    EventManagerWrapper events = new EventManagerWrapper(owner.getModel());
    String[] listened = getListenedProperties();
    if (listened.length > 0)
      events.addPropertyQueuedEventHandler(owner, cookie(), propertyHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, listened);
    applicationFeatures = owner.getModel().appBuilderFeature();
    events.addListQueuedEventHandler(applicationFeatures, cookie(), modelHandler, NODE_EVENT_TYPES.ANYCHILD,
      MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
  }

  private void removeModelHandlers()
  {
    if (owner == null)
      return;
    EventManagerWrapper events = new EventManagerWrapper(owner.getModel());
    String[] listened = getListenedProperties();
    if (listened.length > 0)
      events.removePropertyQueuedEventHandler(owner, cookie(), propertyHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, listened);
    events.removeListQueuedEventHandler(applicationFeatures, cookie(), modelHandler, NODE_EVENT_TYPES.ANYCHILD,
      MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
  }

  private String cookie()
  {
    return "model_tree_feature_group_" + widgetId;
  }

  private final NonEntityModelEventHandler propertyHandler = new NonEntityModelEventHandler()
  {
    protected void handleEvent(EventWrapper event)
    {
      onPropertyChanged(event);
    }
  };

  private final NonEntityModelEventHandler modelHandler = new NonEntityModelEventHandler()
  {
    protected void handleEvent(EventWrapper event)
    {
      onModelEvent(event);
    }
  };

  public void setDesktop(DesktopWindow desktop)
  {
    super.setDesktop(desktop);
    if (desktop instanceof IEditorDesktop)
      editorDesktop = (IEditorDesktop) desktop;
  }

  public void onShow()
  {
    getContent();
    readValues();
  }

  /**
   * The path of an entity's node, with the suffix after a colon when there is one. A unit system's unit lists (baseUnit,
   * derivedUnit, additionalUnit), whose paths end in their one class's name, end in their tags (as findEntity finds them).
   */
  static String entityPath(ModelEntity entity, String suffix)
  {
    String path = entity == null ? "" : ModelEntityUtil.getEntityPath(entity);
    if (entity instanceof UnitList)
      path = path.substring(0, path.lastIndexOf('/') + 1) + entity.tag();
    return suffix == null || suffix.isEmpty() ? path : path + ":" + suffix;
  }

  static String label(ModelEntity entity)
  {
    if (entity == null)
      return "";
    String label = entity.label();
    return "#" + (label == null || label.isEmpty() ? entity.tag() : label);
  }

  /** The icon of an app builder feature's kind; null for other entities (their icons are their item providers'). */
  static CsIcon icon(ModelEntity entity)
  {
    AppOperationID kind = entity instanceof PropFeature ? AppOperationID.fromID(((PropFeature) entity).getOperationID()) : null;
    return kind == null || kind.getIcon() == null ? null : new CsIcon(kind.getIcon());
  }
}
