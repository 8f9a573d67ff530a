package com.zentaria.guimph.views;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.ApplicationTreeNode;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyInfo;
import com.zentaria.nativeutil.properties.PropertyValue;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A source tree of the data an application's form object takes: the declarations (data fields) of
 * the operation types the tree refers to, with the model's and the application's nodes around
 * them. The id of the chosen source is stored in the feature's source property.
 */
public class DataReferenceNodesTree extends SourceReferenceTree
{
  /**
   * Makes the nodes of the features of the tree's operation types as sources, and the other
   * entities as groups that are shown while a source stands under them.
   */
  public static class ReferenceNodeFactory extends NodeFactory
  {
    /** The operation types of the features the tree refers to. */
    protected AppOperationID[] referenceTypes;
    private boolean showAll;

    public ReferenceNodeFactory(AbstractModelTreeFeatureGroup featureGroup)
    {
      super(featureGroup);
      referenceTypes = featureGroup instanceof DataReferenceNodesTree ? ((DataReferenceNodesTree) featureGroup).referenceTypes : new AppOperationID[0];
    }

    /** Shows every entity's node, also those under which no source stands. */
    public void setShowAll(boolean showAll)
    {
      this.showAll = showAll;
    }

    public FeatureNode createNode(FeatureNode parent, Object object)
    {
      DataReferenceNodesTree tree = getFeatureGroup() instanceof DataReferenceNodesTree ? (DataReferenceNodesTree) getFeatureGroup() : null;
      if (object instanceof FeatureNode || object instanceof Model)
        return super.createNode(parent, object);
      if (object instanceof INonEntityItemProvider)
      {
        INonEntityItemProvider item = (INonEntityItemProvider) object;
        if (!acceptsItemProvider(item))
          return null;
        return createDataNode(item.getAssociatedItem(), item, false, false);
      }
      if (object instanceof ModelEntity)
      {
        ModelEntity entity = (ModelEntity) object;
        boolean application = entity instanceof AppBuilderFeature || entity == entity.getModel().appBuilderFeature();
        if (tree != null && !application && !tree.includeEntity(entity) || !showAll && !getFeatureGroup().isEntityVisible(entity))
          return null;
        if (entity == referenceFeature && (tree == null || !tree.acceptReferenceRoot))
          return new GroupNode(this, "", entity, !showAll);
        if (entity instanceof PropFeature && referenceTypes.length > 0 && AppOperationID.isOfType((PropFeature) entity, referenceTypes))
          return AppOperationID.isOfType((PropFeature) entity, AppOperationID.PRIMITIVE_DATA) ? createDeclarationNode((PropFeature) entity)
            : new SourceNode(this, entity);
        return new GroupNode(this, "", entity, !showAll)
        {
          /** The parameters, or the values of the entity that Developer > Data access made accessible, as sources; then its children. */
          protected Collection<?> getChildren(IModelDesktopDataModel dataModel)
          {
            List<Object> children = new ArrayList<Object>();
            for (String name : entity instanceof ParamBase ? ((ParamBase) entity).varnames() : accessibleValues(entity))
            {
              // an accessible value is offered where its type (with its indices) is one the tree takes: a size's value
              // (size:1) to a scalar's source, not to an array input's
              if (!(entity instanceof ParamBase) && referenceTypes.length > 0
                  && !ModelDataAccessUtil.isCompatibleWithDeclaration(entity.getModel(), new ModelPath(entityPath(entity, name)), referenceTypes))
                continue;
              FeatureNode node = createParameterNode(entity, name);
              if (node != null)
                children.add(node);
            }
            children.addAll(super.getChildren(dataModel));
            return children;
          }
        };
      }
      return null;
    }

    /** The node of a parameter of the model, or of an accessible value of an entity (its id "path:name"), as a source. */
    protected FeatureNode createParameterNode(ModelEntity entity, String name)
    {
      return createPropertyNode(entity, name, null, null, null, (String) null, (String) null);
    }

    /** The node of a declaration (a data field): the variables it declares, a source each (its id "path:name"). */
    protected FeatureNode createDeclarationNode(PropFeature field)
    {
      return new GroupNode(this, "", field, true)
      {
        protected Collection<?> getChildren(IModelDesktopDataModel dataModel)
        {
          List<Object> names = new ArrayList<Object>();
          for (String name : field.getStringArray("name"))
          {
            FeatureNode node = createVariableNode(field, name);
            if (node != null)
              names.add(node);
          }
          return names;
        }
      };
    }

    /** The node of a variable that the declaration declares. */
    protected FeatureNode createVariableNode(PropFeature field, String name)
    {
      return createPropertyNode(field, name, null, null, null, (String) null, (String) null);
    }

    /** The node of an item of an entity, as the tree shows items. */
    public ItemNode createItemNode(ModelEntity entity, INonEntityItemProvider item, boolean expand, boolean editable)
    {
      return new ItemNode(this, entity, item, expand, editable);
    }

    /** The node of a data provider of an entity: a group of the provider's data. */
    public DataNode createDataNode(ModelEntity entity, INonEntityItemProvider item, boolean byRefTag, boolean isList)
    {
      if (item instanceof IFeatureDataProvider)
        return new DataProviderNode(this, item.getXTag(), (IFeatureDataProvider) item, byRefTag, isList);
      return createItemNode(entity, item, false, false);
    }

    /** Whether the tree shows the item. */
    protected boolean acceptsItemProvider(INonEntityItemProvider item)
    {
      return !isExcluded(item);
    }

    /**
     * The node of one property of an entity as a source, labelled with the text (or the
     * property's name).
     */
    public FeatureNode createPropertyNode(ModelEntity entity, String propertyName, String text, String icon, Property.PropertyType type,
        String expressionPrefix, String additionalExpressionComponent)
    {
      SourceNode node = new ReferenceNode(this, entity, entityPath(entity, propertyName), propertyName, text == null ? null : "#" + text);
      if (icon != null)
        node.setIcon(new CsIcon(icon));
      return node;
    }

    /** Whether file properties are offered (through createFileNode). */
    protected boolean isFileFilterEnabled()
    {
      return false;
    }

    /** The node of a file property of an entity; none unless a tree offers files. */
    protected FeatureNode createFileNode(ModelEntity entity, String fileNodeTag, String expressionPrefix, String additionalExpressionComponent,
        Property.PropertyType filterPropertyType, PropertyInfo propertyInfo, ApplicationApiClassType basedOnClassType)
    {
      return null;
    }

    /** Whether the property of the entity is offered as a source for the class of the app's API. */
    public boolean acceptProperty(Property.PropertyType type, PropertyInfo info, String propertyName, ModelEntity owner, ApplicationApiClassType targetApiType)
    {
      return true;
    }
  }

  /** Makes, beside the reference factory's nodes, the nodes of the variables a data field declares. */
  public static class DataNodeFactory extends ReferenceNodeFactory
  {
    public DataNodeFactory(AbstractModelTreeFeatureGroup featureGroup)
    {
      super(featureGroup);
    }

    public FeatureNode createNode(FeatureNode parent, Object object)
    {
      if (object instanceof AppBuilderFeature && referenceTypes.length > 0 && AppOperationID.isOfType((AppBuilderFeature) object, referenceTypes)
          && AppOperationID.isOfType((AppBuilderFeature) object, AppOperationID.PRIMITIVE_DATA))
        return createDeclarationNode((AppBuilderFeature) object);
      return super.createNode(parent, object);
    }

    /** A variable of a declaration is a property of it (a command tree's makes it a node of its own commands, Set value first), a source where the tree takes it. */
    protected FeatureNode createVariableNode(PropFeature field, String name)
    {
      return createPropertyNode(field, name, name, null, null, (PropertyInfo) null, null);
    }

    /** A parameter (or an accessible value) is a property of its entity (a command tree's makes it a node of its own commands). */
    protected FeatureNode createParameterNode(ModelEntity entity, String name)
    {
      return createPropertyNode(entity, name, name, null, null, (PropertyInfo) null, null);
    }

    /** The node of a variable (or property) of an entity: a source when the tree takes it. */
    protected FeatureNode createDataNode(ModelEntity entity, String id, String tag, String text, Property.PropertyType type, PropertyValue value,
        ApplicationApiClassType apiClass)
    {
      return acceptsProperty(type, value, id, entity, apiClass) ? new ReferenceNode(this, entity, id, tag, text) : null;
    }

    /** Whether the property (its type and value) is taken as a source. */
    public boolean acceptsProperty(Property.PropertyType type, PropertyValue value, String property, ModelEntity entity, ApplicationApiClassType apiClass)
    {
      return acceptsReference(property, entity, apiClass);
    }

    /** Whether the tree refers to the property: not to the feature's own. */
    public boolean acceptsReference(String property, ModelEntity entity, ApplicationApiClassType apiClass)
    {
      return entity != owner;
    }

    /** The node of a property, under the node path and text, as a data node (a table's its own), or null when the property is not taken. */
    protected FeatureNode createPropertyNode(ModelEntity entity, String nodeIdSuffix, String nodePath, String nodeText, Property.PropertyType type,
        PropertyInfo property, ApplicationApiClassType parentFunctionType)
    {
      if (property != null && !isValidProperty(type, property, entityPath(entity, nodeIdSuffix), entity, parentFunctionType))
        return null;
      return createDataNode(entity, entityPath(entity, nodeIdSuffix), nodePath, nodeText, type, null, parentFunctionType);
    }

    protected boolean isValidProperty(Property.PropertyType type, PropertyInfo property, String path, ModelEntity entity, ApplicationApiClassType apiClass)
    {
      return acceptProperty(type, property, path, entity, apiClass) && acceptsReference(path, entity, apiClass);
    }
  }

  /**
   * The node of the model: its application's nodes and its own (as setExtraNodesVisible chooses),
   * and a node of the tree's own (createAdditionalNode).
   */
  public static class ModelNode extends EntityNode
  {
    private boolean showApplication = true;
    private boolean showModel = true;
    private boolean showAdditional;

    public ModelNode(NodeFactory factory, String id, Model model, boolean expanded, List<String> nodeOptions)
    {
      super(factory, id, label(model), model, icon(model), false);
      setExpanded(expanded);
    }

    /** Which nodes the model shows: its application's, its own, and the tree's additional node. */
    public void setExtraNodesVisible(boolean showApplication, boolean showModel, boolean showAdditional)
    {
      this.showApplication = showApplication;
      this.showModel = showModel;
      this.showAdditional = showAdditional;
    }

    /** The node of the tree's own shown last under the model, or null. */
    protected Object createAdditionalNode()
    {
      return null;
    }

    public boolean isGroup()
    {
      return true;
    }

    protected Collection<?> getChildren(IModelDesktopDataModel dataModel)
    {
      Model model = (Model) getEntity();
      List<Object> children = new ArrayList<Object>();
      for (Object child : model.getChildren())
      {
        boolean application = child == model.appBuilderFeature();
        if (application ? showApplication : showModel)
          children.add(child);
      }
      Object additional = showAdditional ? createAdditionalNode() : null;
      if (additional != null)
        children.add(additional);
      return children;
    }
  }

  /**
   * Makes a new declaration of the tree's first operation type, in the application's declarations
   * (getFeatureList), and takes it as the source.
   */
  public static class CreateSourceAction extends CsAction
  {
    protected final DataReferenceNodesTree tree;

    public CreateSourceAction(DataReferenceNodesTree tree, String text, String tooltip)
    {
      super("create_source", text, new CsIcon("app_new_declaration.png"));
      this.tree = tree;
      setToolTip(tooltip);
    }

    public UndoType getUndoType()
    {
      return UndoType.UNDOABLE;
    }

    /** The model the declaration is made in. */
    protected Model getModel()
    {
      return tree.getApplicationModel();
    }

    /** The list the new declaration goes to: the application's global declarations, else its features. */
    protected PropFeatureList<? extends PropFeature> getFeatureList()
    {
      PropFeatureList<? extends PropFeature> features = getModel().appBuilderFeature();
      PropFeature declarations = PropFeatureUtil.findChild(features, AppOperationID.GLOBAL_DECLARATIONS_FEATURE);
      return declarations != null ? declarations.getFeature() : features;
    }

    /** The tag of the new declaration: a tag not yet used in the list. */
    protected String resolveTag(PropFeatureList<? extends PropFeature> featureList, AppOperationID operationID)
    {
      return featureList.uniquetag(operationID.shortName());
    }

    /** The declarations the list holds: each variable's name and type. */
    protected Map<String, String> collectDeclarations()
    {
      Map<String, String> declarations = new HashMap<String, String>();
      ApplicationUtil.collectAllDeclarations(getFeatureList(), declarations);
      return declarations;
    }

    /** Adds the nodes of the list's declarations of the type under the node. */
    protected void addNodes(ApplicationTreeNode parentNode, PropFeatureList<? extends PropFeature> featureList, AppOperationID operationID,
        boolean addApplication, String typeName)
    {
      addSourceNodes(parentNode, featureList, operationID, addApplication, typeName);
    }

    /** Adds a node for each feature of the type in the list (and the list's own node first when asked). */
    protected void addSourceNodes(ApplicationTreeNode parentNode, PropFeatureList<? extends PropFeature> featureList, AppOperationID operationID,
        boolean addApplication, String typeName)
    {
      for (PropFeature feature : PropFeatureUtil.findAllOfType(featureList, operationID))
        parentNode.addChild(new ApplicationTreeNode(entityPath(feature, ""), "#" + (typeName == null ? "" : typeName + " ") + feature.tag(),
            new CsIcon(operationID.getIcon()), feature));
    }

    /** Takes the new declaration as the source. */
    protected void addReference(String reference)
    {
      tree.properties.getProperty(tree.propertyName).set(reference);
    }

    protected void performAction()
    {
      if (tree.referenceTypes.length == 0 || tree.properties == null)
        return;
      AppOperationID type = tree.referenceTypes[0];
      PropFeatureList<? extends PropFeature> list = getFeatureList();
      String tag = resolveTag(list, type);
      PropFeature field = list.hasTag(tag) ? list.get(tag) : list.create(tag, type.id());
      Map<String, String> declared = collectDeclarations();
      int n = 1;
      while (declared.containsKey(type.shortName() + n))
        n++;
      String name = type.shortName() + n;
      String[] names = field.getStringArray("name");
      String[] all = new String[names.length + 1];
      System.arraycopy(names, 0, all, 0, names.length);
      all[names.length] = name;
      field.set("name", all);
      addReference(entityPath(field, name));
      tree.refresh();
      tree.synchronizeSiblings();
      // the window's tree shows the new declaration (under Declarations), as after its menus' actions
      if (tree.getDesktop() instanceof MphDesktopWindow && ((MphDesktopWindow) tree.getDesktop()).getModelTreeView() != null)
        ((MphDesktopWindow) tree.getDesktop()).getModelTreeView().refresh();
    }
  }

  /** Makes a new declaration of an entity type (such as a file) and takes it as the source. */
  public static class CreateEntitySourceAction extends CreateSourceAction
  {
    public CreateEntitySourceAction(DataReferenceNodesTree tree, String text, String tooltip)
    {
      super(tree, text, tooltip);
    }
  }

  /** Makes a new declaration of the application and takes it as a source. */
  public static class NewDeclarationAction extends CreateSourceAction
  {
    public NewDeclarationAction(DataReferenceNodesTree tree, String text, String tooltip)
    {
      super(tree, text, tooltip);
    }
  }

  /**
   * Makes a new declaration local to the form of the feature and takes it as a source; a tag of its own, as a section
   * (a table's sources) has it beside the global one.
   */
  public static class NewFormDeclarationAction extends CreateSourceAction
  {
    public NewFormDeclarationAction(DataReferenceNodesTree tree, String text, String tooltip)
    {
      super(tree, text, tooltip);
      setTag("create_form_source");
    }

    protected PropFeatureList<? extends PropFeature> getFeatureList()
    {
      PropFeature form = tree.owner == null ? null : PropFeatureUtil.findMatchingFeature(tree.owner, AppOperationID.FORM);
      return form != null ? form.getFeature() : super.getFeatureList();
    }
  }

  /**
   * The names of the entity's values that Developer > Data access made accessible (the model's accessible attributes
   * "path:name:index" of the entity's path), as "name:index" (a rectangle's width "size:1").
   */
  static String[] accessibleValues(ModelEntity entity)
  {
    List<String> names = new ArrayList<String>();
    String path = entityPath(entity, "") + ":";
    for (String attribute : entity.getModel().getAccessibleAttributes())
      if (attribute.startsWith(path))
        names.add(attribute.substring(path.length()));
    return names.toArray(new String[names.size()]);
  }

  /** The operation types of the features the tree refers to. */
  protected final AppOperationID[] referenceTypes;
  /** Whether the feature the references are resolved in can be chosen itself. */
  protected final boolean acceptReferenceRoot;
  /** Whether the model's components are shown apart from their model. */
  protected final boolean disconnectComponents;
  /** The tags of the model's nodes the model node shows; all when empty. */
  protected final List<String> nodeOptions = new ArrayList<String>();

  public DataReferenceNodesTree(String title, CsWidget panel, AppOperationID... referenceTypes)
  {
    this(title, panel, false, referenceTypes);
  }

  public DataReferenceNodesTree(String title, CsWidget panel, boolean acceptReferenceRoot, AppOperationID... referenceTypes)
  {
    this("reference_nodes", title, panel, acceptReferenceRoot, false, referenceTypes);
  }

  public DataReferenceNodesTree(String tag, String title, CsWidget panel, AppOperationID... referenceTypes)
  {
    this(tag, title, panel, false, false, referenceTypes);
  }

  public DataReferenceNodesTree(String tag, String title, String propertyName, CsWidget panel, AppOperationID... referenceTypes)
  {
    this(tag, title, propertyName, panel, false, false, referenceTypes);
  }

  public DataReferenceNodesTree(String tag, String title, CsWidget panel, boolean acceptReferenceRoot, boolean disconnectComponents, AppOperationID... referenceTypes)
  {
    this(tag, title, AppPropertyID.SOURCE.getPropertyName(), panel, acceptReferenceRoot, disconnectComponents, referenceTypes);
  }

  private DataReferenceNodesTree(String tag, String title, String propertyName, CsWidget panel, boolean acceptReferenceRoot, boolean disconnectComponents,
      AppOperationID... referenceTypes)
  {
    super(tag, title, propertyName, panel);
    this.referenceTypes = referenceTypes == null ? new AppOperationID[0] : referenceTypes;
    this.acceptReferenceRoot = acceptReferenceRoot;
    this.disconnectComponents = disconnectComponents;
  }

  protected NodeFactory createNodeFactory()
  {
    return new DataNodeFactory(this);
  }

  protected FeatureNode createModelNode(Model model)
  {
    ModelNode node = new ModelNode(getNodeFactory(), "model", model, true, nodeOptions);
    node.setExtraNodesVisible(true, !disconnectComponents, false);
    return node;
  }

  /**
   * The references are resolved in the feature's form, or in the feature where it stands in none,
   * or, in a tree of no feature (an editor's), in the application's main window.
   */
  protected PropFeature getReferenceFeature()
  {
    if (owner == null)
      return mainWindow;
    PropFeature form = PropFeatureUtil.findMatchingFeature(owner, AppOperationID.FORM);
    return form != null ? form : owner;
  }

  /** Whether the node of an entity of the model is made at all (the application's nodes are made always). */
  protected boolean includeEntity(ModelEntity entity)
  {
    return true;
  }

  /** Whether the tree shows the nodes of results. */
  protected boolean allowsResultNodes()
  {
    return false;
  }

  /** Whether the tree chooses the data of a dialog. */
  protected boolean isDialogMode()
  {
    return false;
  }

  /** The height of the tree the section asks for. */
  protected int getPreferredTreeHeight()
  {
    return CsTree.Size.LARGE.getSize();
  }

  /** The tree is as wide as a large tree and as high as the section asks for. */
  protected void configureTree(CsTree tree)
  {
    super.configureTree(tree);
    tree.setSize(CsTree.Size.LARGE.getSize(), getPreferredTreeHeight());
  }

  protected void addActions(List<CsAction> actions)
  {
    super.addActions(actions);
    if (referenceTypes.length > 0 && AppOperationID.isOfType(referenceTypes[0].id(), AppOperationID.PRIMITIVE_DATA))
      actions.add(createFeatureNodes("Create", "Create_new_declaration_and_use_it_as_source"));
  }

  /** The action that makes a new declaration and takes it as the source. */
  protected CreateSourceAction createFeatureNodes(String text, String tooltip)
  {
    return new CreateSourceAction(this, text, tooltip);
  }

  /** The action that makes a new entity declaration and takes it as the source. */
  protected CreateSourceAction createEntityNodes(String text, String tooltip)
  {
    return new CreateEntitySourceAction(this, text, tooltip);
  }

  /** The command chosen for the reference of the id, or null. */
  protected String getAction(String id)
  {
    return getRefProperty().length > 0 && getRefProperty()[0].equals(id) ? ActionTypes.USE.getTag() : null;
  }

  /** Adds a reference to the id with the command; false when the feature takes no such reference. */
  protected boolean addReference(String id, String command)
  {
    if (properties == null || command == null)
      return false;
    properties.getProperty(propertyName).set(id);
    return true;
  }

  /** Shows the arguments of the chosen commands; a reference to data has none. */
  protected void updateArguments(boolean editLastRow)
  {
  }

  protected String[] getListenedProperties()
  {
    return new String[] { propertyName };
  }
}
