package com.zentaria.guiappl.autogui;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ComboBoxView;
import com.zentaria.guiappl.view.EquCoeff;
import com.zentaria.guiappl.view.EquCoeffCell;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.ViewFeature;
import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ParamSpec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the settings views of a physics interface's features and properties from their parameters:
 * a section per parameter, titled by its description, whose control shows the parameter's value and
 * writes a changed value to the model: a check box for an on/off parameter, a combo box of its valid
 * values for an option, else its fields by its dims (its symbol and unit beside them).
 */
public class AutoGuiViewFactory
{
  private AutoGuiViewFactory()
  {
  }

  /** The views of the feature's parameters, by parameter name, in the feature's order. */
  public static Map<String, ViewFeature> createFeatureViews(PhysicsFeature feature)
  {
    return createViews(feature, feature.params());
  }

  /** The views of the parameters of the interface's properties of the given tags. */
  public static Map<String, ViewFeature> createPropViews(Physics physics, String[] props)
  {
    Map<String, ViewFeature> views = new LinkedHashMap<String, ViewFeature>();
    for (String tag : props)
    {
      PhysicsProp prop = physics.prop(tag);
      if (prop != null)
        views.putAll(createViews(prop, prop.params()));
    }
    return views;
  }

  /**
   * The study step (bh) has its own section, the equation's (StudyStepView); a parameter that its
   * spec hides or that has no entries has none.
   */
  private static Map<String, ViewFeature> createViews(ParameterContainer container, String[] params)
  {
    Map<String, ViewFeature> views = new LinkedHashMap<String, ViewFeature>();
    for (String param : params)
    {
      ParamSpec spec = container.getSpec(param);
      int[] dims = spec.getDims(1), inner = spec.getDims(2);
      if (!param.equals(VariableDB.ApiRes.bh.name()) && !ApplAPIUtil.isHidden(spec.annotate())
          && dims[0] * dims[1] * inner[0] * inner[1] > 0)
        views.put(param, new ParamView(param, spec.getDescr(EmfView.entity(container,
            com.zentaria.model.dbimodel.ParameterContainer.class), 0)));
    }
    return views;
  }

  /**
   * The section of one parameter. Its tag is the parameter's with "_group", as a parameter may have
   * the name of a section of the window's own (the coefficient form PDE's h and ExtraParamGroup).
   */
  private static class ParamView extends FeatureViewBase
  {
    private final String param;

    ParamView(String param, String descr)
    {
      // titled by its name where its spec describes it not (a coefficient of the coefficient form PDE)
      super(param + "_group", descr == null || descr.isEmpty() ? "#" + param : descr);
      this.param = param;
    }

    @Override
    protected void buildView(ApplFeatureViewInfo info)
    {
      ParamSpec spec = info.getData().getParamSpec(param);
      if (spec.isBoolean())
        panel.addField(param, 0, new EquCoeffCell(info, param), createModelListener());
      else if (spec.definesValidValues(info.getData().getParameterContainer(param)))
        panel.addField(param, 0, new ComboBoxView(info, param), createModelListener().setDimension(0).hideSecond());
      else
        panel.addField(param, 0, new EquCoeff(info, param, true, true), createModelListener());
    }
  }
}
