package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;

/**
 * Displacement variant whose upper level drops by one unless the top space dimension equals SolidModeUtil.shellDim().
 */
public class ShellDisplacementAlt extends ShellDisplacement
{
  public ShellDisplacementAlt(ApplMode env, SolidDB.Res longRes, IPhysicalQuantity[] flds)
  {
    super(env, longRes, flds);
  }

  @Override
  public int[] getSupportedDims(ApplMode env, int pantype)
  {
    // For example, if SolidModeUtil.shellDim() is 2 and SDimMax is 2, the range ends at 2; if SDimMax is 3, it ends
    // at 1.
    if (env.getSDimMax() == SolidModeUtil.shellDim()) {
      return com.zentaria.util.methods.ArrayUtil.range(0, 1, SolidModeUtil.shellDim());
    }
    return com.zentaria.util.methods.ArrayUtil.range(0, 1, SolidModeUtil.shellDim() - 1);
  }
}
