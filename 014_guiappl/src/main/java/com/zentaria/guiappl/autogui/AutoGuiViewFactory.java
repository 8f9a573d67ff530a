package com.zentaria.guiappl.autogui;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.EquCoeff;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.ViewFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the settings views of a physics interface's features and properties from their parameters:
 * a section per parameter, whose field shows the parameter's value (its symbol and unit beside it)
 * and writes a changed value to the model.
 */
public class AutoGuiViewFactory
{
  private AutoGuiViewFactory()
  {
  }

  /** The views of the feature's parameters, by parameter name, in the feature's order. */
  public static Map<String, ViewFeature> createFeatureViews(PhysicsFeature feature)
  {
    return createViews(feature.params());
  }

  /** The views of the parameters of the interface's properties of the given tags. */
  public static Map<String, ViewFeature> createPropViews(Physics physics, String[] props)
  {
    Map<String, ViewFeature> views = new LinkedHashMap<String, ViewFeature>();
    for (String tag : props)
    {
      PhysicsProp prop = physics.prop(tag);
      if (prop != null)
        views.putAll(createViews(prop.params()));
    }
    return views;
  }

  /** The study step (bh) has its own section, the equation's (StudyStepView). */
  private static Map<String, ViewFeature> createViews(String[] params)
  {
    Map<String, ViewFeature> views = new LinkedHashMap<String, ViewFeature>();
    for (String param : params)
      if (!param.equals(VariableDB.ApiRes.bh.name()))
        views.put(param, new ParamView(param));
    return views;
  }

  /**
   * The section of one parameter: a field with the parameter's symbol and unit. Its tag is the
   * parameter's with "_group", as a parameter may have the name of a section of the window's own
   * (the coefficient form PDE's h and ExtraParamGroup).
   */
  private static class ParamView extends FeatureViewBase
  {
    private final String param;

    ParamView(String param)
    {
      super(param + "_group", "#" + param);
      this.param = param;
    }

    @Override
    protected void buildView(ApplFeatureViewInfo info)
    {
      panel.addField(param, 0, new EquCoeff(info, param, true, true), createModelListener());
    }
  }
}
