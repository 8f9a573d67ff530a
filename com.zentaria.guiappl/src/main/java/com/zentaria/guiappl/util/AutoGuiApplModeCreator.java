/*
 * Provides GUI modes built mostly from generated views. registerApplModeIDs first collects the IDs
 * claimed by every other GUI creator extension, then filters all known IDs against that set.
 * create wraps any ID in a private GuiApplMode. That class overrides the icon, the feature and
 * property views, the titles and the level names of PhysicsGuiBase, and switches to AutoGuiUtil
 * for features of its own multiphysics interface.
 */
package com.zentaria.guiappl.util;

import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.PhysicsGuiBase;
import com.zentaria.guiappl.autogui.AutoGuiViewFactory;
import com.zentaria.guiappl.view.ViewFeature;
import com.zentaria.model.appl.edit.IGuiApplMode;
import com.zentaria.model.appl.edit.IGuiApplModeCreator;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GUI creator for every physics interface made by the Physics Interface Builder, and for the
 * interfaces that no other GUI creator registers; it registers those IDs and builds their GUI modes.
 */
public class AutoGuiApplModeCreator
  implements IGuiApplModeCreator
{
  /**
   * Accepts any ID; for a null ID, GuiApplMode falls back to the base icon.
   */
  public IGuiApplMode create(ApplModeID amID)
  {
    return new GuiApplMode(amID);
  }

  public ApplModeID[] registerApplModeIDs()
  {
    List ids = new ArrayList();

    // The IDs that the other GUI creators register keep their own creators.
    Set<String> others = new HashSet<String>();
    for (IGuiApplModeCreator creator : PluginUtil.getExtensions("com.zentaria.model.edit.guiapplmodecreator", IGuiApplModeCreator.class)) {
      // This creator is skipped, because calling its own registerApplModeIDs here would recurse
      // without end.
      if (!(creator instanceof AutoGuiApplModeCreator)) {
        for (ApplModeID id : creator.registerApplModeIDs()) {
          others.add(id.getID());
        }
      }
    }

    ApplModeID[] allIDs = ApplModeCreatorManager.getAllIDs(id -> true);
    int count = allIDs.length;
    for (int index = 0; index < count; index++) {
      ApplModeID id = allIDs[index];
      // Builder-made interfaces are registered, and those that no other creator registers: the
      // settings view of a feature needs the GUI mode of its interface.
      if (id.madeByPhysicsInterfaceBuilder() || !others.contains(id.getID())) {
        ids.add(id);
      }
    }

    return (ApplModeID[])ids.toArray(new ApplModeID[ids.size()]);
  }

  /**
   * A GUI mode bound to one interface ID that is fixed at construction.
   */
  private static class GuiApplMode extends PhysicsGuiBase
  {
    private String icon = null;
    private ApplModeID applModeID = null;

    /**
     * The icon is read once from the ID; a null ID leaves it null.
     */
    GuiApplMode(ApplModeID applModeID) {
      this.applModeID = applModeID;
      if (applModeID != null)
        this.icon = applModeID.getIcon();
    }

    @Override
    public String getIcon()
    {
      return this.icon != null ? this.icon : 
        super.getIcon();
    }

    /**
     * Only features of this very interface, when it is a MultiphysicsMode, let AutoGuiUtil decide
     * the usage; every other case reports FULLY.
     */
    @Override
    protected IGuiApplMode.AutoGUIUsage getCustomGuiUsage(PhysicsFeature feature)
    {
      IApplMode mode = feature.getApplmode().getApp();

      if ((((Object)mode.getApplModeID()).equals(this.applModeID)) && 
        (mode instanceof MultiphysicsMode)) {
        return AutoGuiUtil.getAutoGuiUsage(feature);
      }

      return IGuiApplMode.AutoGUIUsage.FULLY;
    }

    /**
     * There are three outcomes. A customized feature of this multiphysics interface gets the
     * AutoGuiUtil views. Any feature without a customized GUI gets factory-built views. A
     * customized feature of another interface, or of a mode that is not multiphysics, gets null.
     */
    @Override
    public ViewFeature[] getFeatureViews(Physics physics, PhysicsFeature feature)
    {
      IApplMode mode = feature.getApplmode().getApp();

      if ((((Object)mode.getApplModeID()).equals(this.applModeID)) && 
        (feature.getApplfeature().useCustomizedGui(mode)) && 
        ((mode instanceof MultiphysicsMode))) {
        return AutoGuiUtil.getViews(physics, feature);
      }

      return !feature.getApplfeature().useCustomizedGui(mode) ? 
        AutoGuiViewFactory.createFeatureViews(feature).values().toArray(new ViewFeature[0]) : 
        null;
    }

    /**
     * Collects the tags of the properties that use a customized GUI, leaving out four properties
     * by name, and adds the factory views for those tags. putAll replaces views already stored
     * under the same key.
     */
    @Override
    public void addExtraViews(Physics physics, Map<String, ViewFeature> list)
    {
      List props = new ArrayList();
      Iterator iterator = physics.prop().iterator();
      while (iterator.hasNext()) {
        PhysicsProp prop = (PhysicsProp)iterator.next();

        ApplProp p = (ApplProp)prop.getProp();

        if ((!p.getName().equals(VariableDB.ApiRes.i.name())) && 
          (!p
          .getName()
          .equals(VariableDB.ApiRes.aE.name())) && 
          (!p
          .getName()
          .equals(VariableDB.ApiRes.bi.name())) && 
          (!p
          .getName()
          .equals(VariableDB.ApiRes.bh.name())) && 
          (p.useCustomizedGui(physics.getApp()))) {
          props.add(prop.tag());
        }
      }
      list.putAll(AutoGuiViewFactory.createPropViews(physics, 
        (String[])props.toArray(new String[props.size()])));
    }

    @Override
    public String getPhysicsTitle(Physics feature)
    {
      // While the interface is being previewed in the builder area, the title is only the preview
      // counter as text, so counter 3 gives "3".
      if (FlStringUtil.contains(
        BuilderAreaManager.getInstance().getPreviewPhysicsInterfaceIDs(), 
        feature.getApplmodeID())) {
        return String.valueOf(
          BuilderAreaManager.getInstance().getPreviewCounter());
      }

      return super.getPhysicsTitle(feature);
    }

    @Override
    protected String buildCaption(Physics physics, PhysicsFeature feature)
    {
      // Uses the same preview rule as getPhysicsTitle, so captions of previewed interfaces also
      // show only the counter.
      if (FlStringUtil.contains(
        BuilderAreaManager.getInstance().getPreviewPhysicsInterfaceIDs(), 
        physics.getApplmodeID())) {
        return String.valueOf(
          BuilderAreaManager.getInstance().getPreviewCounter());
      }

      return super.buildCaption(physics, feature);
    }

    @Override
    public String[] getLevelNames(String prop, int order, int descLevel, Physics feature)
    {
      String[] names = super.getLevelNames(prop, order, 
        descLevel, feature);

      // Display names are replaced only for multiphysics interfaces; otherwise the base names are
      // returned as they are.
      if ((feature.getApp() instanceof MultiphysicsMode)) {
        names = AutoGuiUtil.getDisplayNames(names, feature, 
          prop);
      }

      return names;
    }
  }
}
