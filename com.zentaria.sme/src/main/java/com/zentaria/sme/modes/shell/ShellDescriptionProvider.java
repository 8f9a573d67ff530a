/*
 * Builds component descriptions for shell physics features. Under local coordinates it returns the
 * tag, "#", the coordinate name at the given index and "l". Any other case goes to the base
 * provider.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.util.DescriptionProvider;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

public class ShellDescriptionProvider
  extends DescriptionProvider
{
  public ShellDescriptionProvider(ApplMode appl, String modetag)
  {
    super(appl, modetag);
  }
  
  @Override
  public String getDescr(ParameterContainer comp, int index)
  {
    if ((comp instanceof PhysicsFeature))
    {
      PhysicsFeature rf = (PhysicsFeature)comp;
      ApplMode appl = (ApplMode)rf.getApplmode().getApp();
      String formulation = ApplModeUtil.getPropertyValue(VariableDB.ApiRes.COORDINATE_SYSTEM.name(), rf, true);
      if (SolidDB.Res.LOCAL_COORDINATES.name().equals(formulation))
      {

        // Takes the feature's own frame to get the coordinate names.
        SpaceDim sdc = appl.getSDim(rf.getFrameType());
        // For example, tag "T" with names x,y,z and index 1 gives "T#yl". The index must be below
        // the number of coordinate names.
        return tag + "#" + sdc.getCoordNames()[index] + "l";
      }
    }
    return super.getDescr(comp, index);
  }
}
