package com.zentaria.guimph.actions;

import com.zentaria.guimph.views.MaterialBrowserView;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.provider.AbstractSubModelItemProvider;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.FlLocale;

import java.util.Map;

/**
 * The actions that the item providers' context menus name for adding to the model tree: the global
 * parameters (shown, or removed with their values), global and local variables, a component's mesh,
 * view, contact and identity pairs, a blank material, a material's user-defined property group and an
 * empty study; updating a component's
 * probes and showing the material browser. A new node is selected in the tree, which shows its
 * settings view.
 */
public class ModelTreeNodeAction extends ModelTreeAction
{
  public enum Type
  {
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
    ADD_STUDY("add_analysis_seq", "Add_Study");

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

  public ModelTreeNodeAction(Type type)
  {
    super(type.tag, type.text, null, 0);
    this.type = type;
  }

  protected void doAction()
  {
    Model model = getEMFModel();
    ModelNode component = component(getSelectedNode(), model);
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
        for (Map.Entry<String, PropFeature> probe : model.probe().getFeatures())
          if (probe.getValue().getParentModel() == component)
            ((ProbeFeature) probe.getValue()).genResult(probe.getKey());
        break;
      case ADD_MATERIAL:
        added = model.material().create(model.material().uniquetag("mat")).model(component.tag());
        break;
      case MATERIAL_BROWSER:
        getDesktop().getViewManager().showView(new MaterialBrowserView("materialbrowser", "Material_Browser"));
        return;
      case ADD_PROPERTY_GROUP:
        MaterialModelList groups = ((Material) getSelectedNode()).propertyGroup();
        added = groups.create(groups.uniquetag("pg"), FlLocale.getString(type.text));
        break;
      case ADD_STUDY:
        added = model.study().create(model.study().uniquetag("std"));
        break;
      default:
    }
    getDesktop().getModelTreeView().refresh();
    if (added != null)
      getDesktop().getModelTreeView().selectTree(added);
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

  public UndoType getUndoType()
  {
    return type == Type.MATERIAL_BROWSER ? UndoType.NONE : UndoType.UNDOABLE;
  }
}
