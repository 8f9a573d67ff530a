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
import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.nativeutil.properties.PropertyHandler;
import com.zentaria.propwidgets.PropGridPanel;

/**
 * The settings and properties views of model entities (FeatureViewID.MODELENTITY: a material list,
 * a material, a physics feature's info, an entity's properties; SELECTIONENTITY of variables): a section per
 * property group of the entity's property set (all its properties where it has no group), whose widgets show the set's
 * properties; an entity without a property set has none. Registered at "com.zentaria.model.edit.viewinfoprovider".
 */
public class ModelEntityViewInfoProvider implements IViewInfoProvider
{
  public FeatureGroup[] getFeatureGroups(ContextInfo info, FeatureViewID viewID)
  {
    if (!answers(info, viewID))
      return null;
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
