package com.zentaria.guimph.prop;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.ModelEntityViewInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IViewInfoProvider;
import com.zentaria.model.internal.ExpressionEntity;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.nativeutil.properties.PropertyHandler;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsTextField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings and properties views of model entities (FeatureViewID.MODELENTITY: a material list,
 * a material, a physics feature's info, an entity's properties; SELECTIONENTITY of variables): a section per
 * property group of the entity's property set (all its properties where it has no group), whose widgets show the set's
 * properties; an entity without a property set has none; its properties view (ContextInfo.Type.PROPERTIES) adds its
 * node properties. Registered at "com.zentaria.model.edit.viewinfoprovider".
 */
public class ModelEntityViewInfoProvider implements IViewInfoProvider
{
  public FeatureGroup[] getFeatureGroups(ContextInfo info, FeatureViewID viewID)
  {
    if (!answers(info, viewID))
      return null;
    FeatureGroup[] groups = entityGroups(info);
    if (info.getType() != ContextInfo.Type.PROPERTIES)
      return groups;
    List<FeatureGroup> shown = new ArrayList<>(groups == null ? List.of() : Arrays.asList(groups));
    shown.add(nodeProperties(((ModelEntity) info.getContext()).getEntityAnnotation()));
    return shown.toArray(new FeatureGroup[0]);
  }

  /** A section per property group of the entity's property set; null for an entity without one. */
  private static FeatureGroup[] entityGroups(ContextInfo info)
  {
    ModelEntityPropSet props = ((ModelEntity) info.getContext()).getPropSet();
    if (props == null)
      return null;
    String[] ids = props.getPropertyGroups();
    if (ids.length == 0)
      return new FeatureGroup[] { createGroup(info, props, props.getName(), props.getDescription(), props.getNames(), false, true) };
    FeatureGroup[] groups = new FeatureGroup[ids.length];
    for (int i = 0; i < ids.length; i++)
      groups[i] = createGroup(info, props, ids[i], props.getGroupDescription(ids[i]), props.getGroupProperties(ids[i]),
        props.getOneColumn(ids[i]), props.getExpanded(ids[i]));
    return groups;
  }

  /**
   * The section of a node's properties (the Properties of its menu), as the entity's annotation gives them: its label,
   * name, author, version, date of creation and comments; a label, author, version or comments entered reaches it.
   */
  private static FeatureGroup nodeProperties(final IEntityProperties entity)
  {
    String[][] rows = { { "label", "Label", entity.getLabel() }, { "name", "Name", entity.getTag2() }, { "author", "Author", entity.getAuthor() },
      { "version", "Version", entity.getVersion() }, { "created", "Created", entity.getDateCreated() }, { "comments", "Comments", entity.getComments() } };
    CsGridPanel panel = new CsGridPanel("nodeproperties_panel", null);
    for (int i = 0; i < rows.length; i++)
    {
      final String row = rows[i][0];
      final CsTextField field = new CsTextField("nodeproperties_" + row, CsTextField.Width.MEDIUM, rows[i][2] == null ? "" : rows[i][2]);
      field.setEditable(!row.equals("name") && !row.equals("created"));
      field.addTriggerListener(evt -> {
        if (row.equals("label"))
          entity.setLabel(field.getText());
        else if (row.equals("author"))
          entity.setAuthor(field.getText());
        else if (row.equals("version"))
          entity.setVersion(field.getText());
        else if (row.equals("comments"))
          entity.setComments(field.getText());
      });
      panel.addWidget(new CsLabel(rows[i][1] + ":"), i, 0);
      panel.addWidget(field, i, 1);
    }
    return new FeatureGroup("nodeproperties_group", "Node_properties", panel, true, true);
  }

  /** Whether the view is a model entity's, or a variables node's (whose item provider asks for a selection entity's view). */
  private static boolean answers(ContextInfo info, FeatureViewID viewID)
  {
    return viewID == FeatureViewID.MODELENTITY && info.getContext() instanceof ModelEntity
      || viewID == FeatureViewID.SELECTIONENTITY && info.getContext() instanceof ExpressionEntity;
  }

  private static FeatureGroup createGroup(ContextInfo info, ModelEntityPropSet props, String id, String title, String[] names,
    boolean oneColumn, boolean expanded)
  {
    PropGridPanel panel = new PropGridPanel("thepanel_" + id);
    PropPanelBuilder.addProperties((MphDesktopWindow) info.getDesktop(), panel, props, names, oneColumn, false);
    return new FeatureGroup(id + "_group", title, panel, true, expanded);
  }

  public FeatureViewInfo getViewInfo(ContextInfo info, FeatureViewID viewID, String viewTag, String title, FeatureGroup[] groups)
  {
    if (!answers(info, viewID))
      return null;
    return new ModelEntityViewInfo(viewTag, title, groups, (MphDesktopWindow) info.getDesktop());
  }

  /**
   * The view's widgets show the properties of the entity's set through the accessors that the caller passes, and
   * follow the changes of the entity's model.
   */
  public void initialize(ContextInfo info, FeatureViewInfo viewInfo, FeatureViewID viewID, PropertyHandler handler)
  {
    ModelEntityPropSet props = info.getContext() instanceof ModelEntity ? ((ModelEntity) info.getContext()).getPropSet() : null;
    if (answers(info, viewID) && props != null)
      viewInfo.setProperties(new AccessorProperties((PropertyAccessorSet) handler, props,
        ((ModelEntity) info.getContext()).getModel().getModelEventManager()));
  }
}
