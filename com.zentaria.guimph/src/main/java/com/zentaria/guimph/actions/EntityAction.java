package com.zentaria.guimph.actions;

import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.guimph.modnav.ModelNavigatorType;
import com.zentaria.guimph.views.MaterialBrowserView;
import com.zentaria.guimph.views.ModelTreeView;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.EntityClipBoard;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.provider.AbstractSubModelItemProvider;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.events.CsKeyStroke;

import java.util.Map;

import org.eclipse.emf.common.util.EMap;

/**
 * The actions of a model tree node's context menu (the tags the item providers' createContextMenu names): they act
 * on the node selected in the tree. Rename asks for the node's new label; settings and properties show the node's
 * settings or its properties (name, tag, author, comments) and remember which was shown last; copy keeps the node on
 * the clipboard, which paste copies (under the tag its own copy rules give) into the list the node's copy rules
 * name; help shows the workbench's dynamic help.
 * The add types add a node to the model (see add), which the tree then selects and shows the settings of; the
 * wizard types open the model wizard (see showWizard).
 */
public class EntityAction extends ModelTreeAction
{
  public enum Type
  {
    MOVE_UP("move_entity_up", "Move_Up"),
    MOVE_DOWN("move_entity_down", "Move_Down"),
    COPY("copy_entity", "Copy"),
    PASTE("paste_entity", "Paste"),
    DUPLICATE("duplicate_entity", "Duplicate"),
    DELETE("delete_entity", "Delete"),
    ENABLE("enable_entity", "Enable"),
    DISABLE("disable_entity", "Disable"),
    ATTACH("attachtostudy", "Attach_to_study"),
    DETACH("detachfromstudy", "Detach_from_study"),
    RENAME("rename_entity", "Rename"),
    SETTINGS("entity_settings", "Settings"),
    PROPERTIES("entity_properties", "Properties"),
    HELP("dynamic_help", "Help"),
    // the types from here on add to the tree, on a node that may be a group node of the tree
    ADD_PARAMETERS("add_parameters", "Parameters"),
    DELETE_PARAMETERS("delete_parameters", "Delete"),
    ADD_GLOBAL_EXPRESSION("add_global_expression", "Variables"),
    ADD_LOCAL_EXPRESSION("add_local_expression", "Variables"),
    ADD_MESH("mesh_addmesh", "Add_Mesh"),
    VIEW_1D("view_ModelView1D", "View"),
    VIEW_2D("view_ModelView2D", "View"),
    VIEW_3D("view_ModelView3D", "View"),
    CONTACT_PAIR("add_contact_boundary_pair", "Contact_Pair"),
    IDENTITY_PAIR("add_identity_boundary_pair", "Identity_Pair"),
    UPDATE_PROBES("probe_update_all", "Update_Probes"),
    ADD_MATERIAL("add_material", "Blank_Material"),
    MATERIAL_BROWSER("show_material_browser", "Material_Browser"),
    ADD_PROPERTY_GROUP("add_newmatmodel", "User_defined_property_group"),
    ADD_STUDY("add_analysis_seq", "Add_Study"),
    // the model wizard's paths, for the node's component
    WIZARD_COMPONENT("modnav_submodel", "Add_Component"),
    WIZARD_PHYSICS("modnav_physics", "Add_Physics"),
    WIZARD_STUDY("modnav_study", "Add_Study");

    private final String tag;
    private final String text;

    private Type(String tag, String text)
    {
      this.tag = tag;
      this.text = text;
    }

    public String getTag()
    {
      return tag;
    }
  }

  private final Type type;

  public EntityAction(Type type)
  {
    super(type.tag, type.text, null, type == Type.DELETE ? CsKeyStroke.DEL : 0);
    this.type = type;
  }

  protected void doAction()
  {
    Object node = getSelectedNode();
    ModelTreeView tree = getDesktop().getModelTreeView();
    if (type == Type.HELP)
    {
      if (getDesktop().getActionManager().hasRunnable(type.tag))
        getDesktop().getActionManager().getRunnable(type.tag).run();
      return;
    }
    if (type.compareTo(Type.WIZARD_COMPONENT) >= 0)
    {
      showWizard(node);
      return;
    }
    if (type.compareTo(Type.ADD_PARAMETERS) >= 0)
    {
      Object added = add(node);
      tree.refresh();
      if (added != null)
        tree.selectTree(added);
      return;
    }
    // a node of the db layer (a form object in the application builder's tree) is acted on as the EMF layer's view of it
    if (node instanceof com.zentaria.model.dbimodel.ModelEntity)
      node = EmfView.view(node, ModelEntity.class);
    if (!(node instanceof ModelEntity))
      return;
    ModelEntity entity = (ModelEntity) node;
    Object container = entity.getContainer();
    switch (type)
    {
      case MOVE_UP:
      case MOVE_DOWN:
        ((IListMove) container).move(entity.tag(), neighbour((ModelEntityList<?>) container, entity, type == Type.MOVE_UP ? -1 : 1));
        break;
      case COPY:
        EntityClipBoard.getInstance().setEntity(entity);
        break;
      case PASTE:
        ModelEntity copied = EntityClipBoard.getInstance().getEntity();
        CopyPasteDragAndDropInfo info = provider(node).getCopyPasteDragAndDropInfo(node);
        ModelEntityList<?> target = info.getListToPasteTo(node, copied);
        String copyTag = provider(copied).getCopyPasteDragAndDropInfo(copied).getCopyTag(copied);
        entity = target.copy(target.uniquetag(FlStringUtil.removeTrailingDigits(copied.tag())), copyTag);
        break;
      case DUPLICATE:
        ModelEntityList<?> list = (ModelEntityList<?>) container;
        entity = list.duplicate(list.uniquetag(FlStringUtil.removeTrailingDigits(entity.tag())), entity.tag());
        break;
      case DELETE:
        // the node's settings are dropped, and its parent as the tree shows it (a form's: the builder's Forms node) is
        // selected, with its settings (a form, laid out again in its editor)
        Object parent = tree.getParentNode(getSelectedNode());
        getDesktop().getFeatureViewManager().discardView(getSelectedNode());
        ((ModelEntityList<?>) container).remove(entity.tag());
        tree.refresh();
        if (parent instanceof INonEntityItemProvider)
          tree.showFeatureData((INonEntityItemProvider) parent);
        else
          tree.selectTree(parent);
        return;
      case ENABLE:
      case DISABLE:
        entity.active(type == Type.ENABLE);
        break;
      case ATTACH:
        ((SolverSequence) entity).attach(((SolverSequence) entity).study());
        break;
      case DETACH:
        ((SolverSequence) entity).detach();
        break;
      case RENAME:
        String name = getDesktop().getViewManager().showRequestDialog(new ViewManager.ViewEntry("Rename", "Label", null), entity.name(), false, false);
        if (name != null)
          entity.name(name);
        break;
      case SETTINGS:
        break;
      case PROPERTIES:
        showProperties(entity);
        return;
      default:
    }
    tree.refresh();
    if (entity != null)
      tree.selectTree(EmfView.entity(entity));
  }

  /**
   * Adds to the model what the type names (the global parameters shown, or removed with their values;
   * a global or the node's component's variable, mesh, view, pair, blank material; a material's
   * user-defined property group; an empty study), updates the component's probes or shows the
   * material browser; the node added, or null.
   */
  private Object add(Object node)
  {
    Model model = getEMFModel();
    ModelNode component = component(node, model);
    GeomSequence geom = component == null ? null : component.getGeom();
    Object added = null;
    switch (type)
    {
      case ADD_PARAMETERS:
        model.param().setVisible(true);
        added = model.param();
        break;
      case DELETE_PARAMETERS:
        ModelParam param = model.param();
        for (String name : param.varnames())
          param.remove(name);
        param.setVisible(false);
        break;
      case ADD_GLOBAL_EXPRESSION:
        added = model.variable().create(model.variable().uniquetag("var"), null);
        break;
      case ADD_LOCAL_EXPRESSION:
        added = model.variable().create(model.variable().uniquetag("var"), null).model(component.tag());
        break;
      case ADD_MESH:
        added = model.mesh().create(model.mesh().uniquetag("mesh"), geom.tag());
        break;
      case VIEW_1D:
      case VIEW_2D:
      case VIEW_3D:
        added = model.view().create(model.view().uniquetag("view"), geom.tag());
        break;
      case CONTACT_PAIR:
      case IDENTITY_PAIR:
        added = model.pair().create(model.pair().uniquetag("p"), type == Type.CONTACT_PAIR ? "Contact" : "Identity", geom.tag());
        break;
      case UPDATE_PROBES:
        // each probe of the component makes its results again (of no solver sequence in particular)
        for (Map.Entry<String, PropFeature> probe : model.probe().getFeatures())
          if (probe.getValue().getParentModel() == component)
            ((ProbeFeature) probe.getValue()).genResult(null);
        break;
      case ADD_MATERIAL:
        added = model.material().create(model.material().uniquetag("mat")).model(component.tag());
        break;
      case MATERIAL_BROWSER:
        getDesktop().getViewManager().showView(new MaterialBrowserView("materialbrowser", "Material_Browser"));
        break;
      case ADD_PROPERTY_GROUP:
        MaterialModelList groups = ((Material) node).propertyGroup();
        added = groups.create(groups.uniquetag("pg"), FlLocale.getString(type.text));
        break;
      case ADD_STUDY:
        added = model.study().create(model.study().uniquetag("std"));
        break;
      default:
    }
    return added;
  }

  /**
   * Opens the model wizard on the window's model along the type's path (a new component of a chosen
   * space dimension, a physics interface or a study of the node's component); it shows its pane in
   * the settings window.
   */
  private void showWizard(Object node)
  {
    ModelNode component = component(node, getEMFModel());
    ModelNavigatorType path = type == Type.WIZARD_COMPONENT ? ModelNavigatorType.NEWMODEL
      : type == Type.WIZARD_PHYSICS ? ModelNavigatorType.PHYSICS : ModelNavigatorType.STUDY;
    getDesktop().showModelNavigator(path, component, component == null ? null : component.getGeom());
  }

  /**
   * The component of the tree node: the node itself, the component of a component's list node or of
   * an entity, else the model's first component (null for none).
   */
  public static ModelNode component(Object node, Model model)
  {
    if (node instanceof ModelNode)
      return (ModelNode) node;
    if (node instanceof AbstractSubModelItemProvider)
      return ((AbstractSubModelItemProvider) node).getModelNode();
    if (node instanceof ModelEntity && ((ModelEntity) node).getParentModel() != null)
      return ((ModelEntity) node).getParentModel();
    return model.modelNode().getModelNodes().isEmpty() ? null : model.modelNode().getModelNodes().get(0).getValue();
  }

  /** The position of the nearest entry before (-1) or after (1) the entity in its list that belongs to its model. */
  private static int neighbour(ModelEntityList<?> list, ModelEntity entity, int step)
  {
    EMap<String, ? extends ModelEntity> entries = list.getList();
    int i = list.index(entity.tag()) + step;
    while (entries.get(i).getValue().getParentModel() != entity.getParentModel())
      i += step;
    return i;
  }

  /** Shows the entity's properties: the model entity's view of its property set. */
  private void showProperties(ModelEntity entity)
  {
    ContextInfo.lastShownType = ContextInfo.Type.PROPERTIES;
    ContextInfo info = new ContextInfo(entity, ContextInfo.Type.PROPERTIES, getDesktop(), getDesktop().getAdapterFactory());
    FeatureViewInfo view = ViewInfoProviderManager.getViewInfo(info, FeatureViewID.MODELENTITY, "proponlyview", "Property_Settings",
      ViewInfoProviderManager.getFeatureGroups(info, FeatureViewID.MODELENTITY));
    if (view != null)
      ViewInfoProviderManager.initializeView(info, view, FeatureViewID.MODELENTITY, new ModelEntityWidgetPropSet(entity.getPropSet()));
    else
      view = new FeatureViewInfo("proponlyview", "Properties");
    getDesktop().getModelTreeView().showSettings(view);
  }

  private IFeatureDataProvider provider(Object node)
  {
    return (IFeatureDataProvider) getDesktop().getAdapterFactory().adapt(node, IFeatureDataProvider.class);
  }

  public UndoType getUndoType()
  {
    return type == Type.SETTINGS || type == Type.PROPERTIES || type == Type.HELP || type == Type.COPY || type == Type.MATERIAL_BROWSER
      || type.compareTo(Type.WIZARD_COMPONENT) >= 0 ? UndoType.NONE : UndoType.UNDOABLE;
  }
}
