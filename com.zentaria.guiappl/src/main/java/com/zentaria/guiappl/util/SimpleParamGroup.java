/*
 * A settings section with one input for one parameter, titled from a resource. The ParamType picks
 * a feature variable array, a material array by name, or an equation coefficient field, and each
 * is placed from row 0.
 */
package com.zentaria.guiappl.util;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.EquCoeff;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;

public class SimpleParamGroup extends FeatureViewBase
{
  private String paramName;
  private VariableDataBase variable;
  private ParamType paramType = ParamType.USERINPUT;

  /**
   * Only this constructor sets the variable, which the FEATUREINPUT case needs; the two-argument
   * constructor keeps USERINPUT.
   */
  public SimpleParamGroup(VariableDataBase variable, ResourceDataBase resource, ParamType type)
  {
    this(variable, resource);

    this.variable = variable;
    this.paramType = type;
  }

  /**
   * Takes the parameter name from the variable; the MATERIALINPUT and USERINPUT cases use it.
   */
  public SimpleParamGroup(VariableDataBase variable, ResourceDataBase resource)
  {
    super(resource.name(), resource.descr());
    this.paramName = variable.name();
  }

  @Override
  protected void buildView(ApplFeatureViewInfo info)
  {
    switch (this.paramType) {
    case FEATUREINPUT:
      panel.addVariableArray(this.variable, 0, true, createModelListener());
      break;
    case MATERIALINPUT:
      panel.addArray(this.paramName, 0, true, createModelListener());
      break;
    case USERINPUT:
      EquCoeff coeff = new EquCoeff(info, this.paramName, true, true);
      // A listener of its own, so this field does not share state with other listeners of the
      // group.
      panel.addField(this.paramName, 0, coeff, 
        createModelListener());
      break;
    default:
      break;
    }
  }

  public static enum ParamType
  {
    FEATUREINPUT, 
    MATERIALINPUT, 
    USERINPUT; 
  }
}
