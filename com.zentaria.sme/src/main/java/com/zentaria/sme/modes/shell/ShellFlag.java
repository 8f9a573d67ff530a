/*
 * An on/off model property stored as "1" or "0". It registers itself as its only resource
 * definition, declares the name and description, sets the default from the constructor flag, and
 * limits the values to "1"/"0" shown as On/Off. It adds no feature or variable makers, so the
 * framework only stores the flag, and other code reads it by name.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.solid.util.ShellDB;

public class ShellFlag
  extends ApplProp
  implements ResourceRegistrar
{
  /**
   * The resource whose name keys the property, its default and its allowed values.
   */
  private ShellDB.Res res;
  /**
   * The initial state: true gives the default "1", false gives "0".
   */
  private boolean enabled;
  
  public ShellFlag(ApplMode appl, ShellDB.Res option, boolean enabled)
  {
    super(option.name(), option.descr(), appl);
    res = option;
    this.enabled = enabled;
  }
  
  public FeatureMaker[] getFeatureMakers(PhysicsProp prop, ApplMode appl)
  {
    return new FeatureMaker[0];
  }
  
  public com.zentaria.applapi.VariableMaker[] getVariableMakers(PhysicsProp prop, ApplMode appl)
  {
    return new com.zentaria.applapi.VariableMaker[0];
  }
  
  protected ResourceRegistrar[] getPropertyDefinitions()
  {
    // The property is its own registrar, so setDefaults, registerResources and defineAllowedValues
    // below are the callbacks used.
    return new ResourceRegistrar[] { this };
  }
  
  public void prepare(FeatureSetup dataContainer, ApplMode appl) {}
  
  public void setDefaults(FeatureSetup dataContainer, ApplMode appl)
  {
    dataContainer.setDefault(res.name(), enabled ? "1" : "0");
  }
  
  public void complete(FeatureSetup dataContainer, ApplMode appl) {}
  
  public void registerResources(FeatureSetup dataContainer, ApplMode appl)
  {
    dataContainer.addProperty(res.name(), res.descr());
  }
  
  public void defineAllowedValues(FeatureSetup dataContainer, ApplMode appl)
  {
    // First row holds the stored values, second row the labels shown for them, in matching order.
    dataContainer.setAllowedValues(res.name(), new String[][] { { "1", "0" }, { VariableDB.ApiRes.ON.descr(), VariableDB.ApiRes.OFF.descr() } });
  }
}
