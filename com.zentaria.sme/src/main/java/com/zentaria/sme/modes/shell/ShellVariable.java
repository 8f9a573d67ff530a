/*
 * Creates a model property that is also a variable maker for one VariableDataBase variable. The
 * framework registers the variable and sets the constructor's value as the default. Later,
 * defineVariables reads the stored matrix from the property of the same name and defines the
 * variable on the shell entity selection with standard assignment. It is valid for every space
 * dimension and adds no feature makers.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.util.exceptions.FlException;

/**
 * Holds every SDimType value, so getValidSDims accepts all dimensions.
 */
public class ShellVariable extends ApplProp implements ResourceRegistrar, com.zentaria.applapi.VariableMaker { private SDimType[] dimTypes = SDimType.values();
  
  private VariableDataBase variable;
  private String[] values;
  
  public ShellVariable(VariableDataBase variable, String value, IApplMode appl) { super(variable.name(), variable.descr(), (ApplMode)appl);
    this.variable = variable;
    // The default is held as a one-element array, the shape setDefaultValue expects.
    values = new String[] { value };
  }
  
  /**
   * Final, like the other core callbacks, so subclasses cannot change how the variable is
   * registered, defaulted or defined.
   */
  public final void registerResources(FeatureSetup dataContainer, ApplMode appl)
  {
    dataContainer.addVariable(variable);
  }
  
  public final void setDefaults(FeatureSetup dataContainer, ApplMode appl)
    throws FlException
  {
    // Stores the default under this property's name, which the constructor took from
    // variable.name(). defineVariables looks the value up again by that name.
    dataContainer.setDefaultValue(getName(), values);
  }
  
  protected ResourceRegistrar[] getPropertyDefinitions()
  {
    return new ResourceRegistrar[] { this };
  }
  
  public FeatureMaker[] getFeatureMakers(PhysicsProp prop, ApplMode appl)
  {
    return new FeatureMaker[0];
  }
  
  public com.zentaria.applapi.VariableMaker[] getVariableMakers(PhysicsProp prop, ApplMode appl)
  {
    // Returning itself makes defineVariables the one place where the variable enters the model.
    return new com.zentaria.applapi.VariableMaker[] { this };
  }
  
  public void prepare(FeatureSetup dataContainer, ApplMode appl) {}
  
  public void complete(FeatureSetup dataContainer, ApplMode appl) {}
  
  public final void defineVariables(Appl2Model comp, ApplMode appl, PhysicsFeature physicsFeature)
  {
    VariableDataBase var = variable;
    // The matrix shape comes from the variable's spec with argument 1, so a stored value must
    // match those dimensions.
    int[] dims = var.spec().getDims(1);
    ParamValue param = appl.getModelApplProp(var.name()).getParamValue(var.name());
    // The expression is built over the component's space dimension from the stored matrix.
    com.zentaria.applapi.variables.Expression value = new com.zentaria.applapi.variables.Expression(comp.getSDim(), null, param.getMatrix(dims));
    // Defined only on ShellUtil's entity selection for this mode.
    comp.defineVariable(var, value, ShellUtil.entitySelection(appl), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.standard });
  }
  
  public void defineAllowedValues(FeatureSetup dataContainer, ApplMode appl) {}
  
  public SDimType[] getValidSDims()
  {
    return dimTypes;
  }
}
