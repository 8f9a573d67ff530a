/*
 * Defines the elastic material variables in the shell surface's space dimension by setting the
 * model's space dimension to the shell space before the inherited definition runs and clearing it
 * afterward.
 */
package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.materialmakers.ElasticMaterialMaker;
import com.zentaria.solid.util.ShellUtil;

public class ShellMaterialMaker extends ElasticMaterialMaker
{
  @Override
  public void defineVariables(Appl2Model model, ApplMode applInfo, PhysicsFeature feature)
  {
    model.setSDim(ShellUtil.getShellSpace(applInfo.getModelApplMode()));
    super.defineVariables(model, applInfo, feature);
    model.setSDim(null);
  }
}
