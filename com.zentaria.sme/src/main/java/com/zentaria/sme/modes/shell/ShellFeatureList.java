package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.solid.features.sme.StructuralFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;

import java.util.ArrayList;

public class ShellFeatureList
  extends PropertyMaker
{
  protected void addFeatures(ArrayList<ApplProp> features, ApplMode appl)
  {
    // The frame variables are added first, ahead of the structural feature.
    features.add(new ShellFrameVariables(appl));
    features.add(new StructuralFeature(appl));
    features.add(new ShellVariable(ShellDB.Var.H, "1", appl));
    // A layered shell gets the layered flag on; otherwise the x variable gets a default of 0.05.
    if (ShellUtil.isLayered(appl)) features.add(new ShellFlag(appl, ShellDB.Res.LAYERED_FLAG, true)); else
      features.add(new ShellVariable(ShellDB.Var.x, "0.05", appl));
    features.add(new ShellFlag(appl, ShellDB.Res.ENABLED_FLAG, true));
    // Fold lines are found from the angles between the shell's faces unless they are forced (ShellFeature).
    features.add(new ShellFlag(appl, ShellDB.Res.m, false));
    // The shell's MITC interpolated strains are used unless the transverse shear locking fix is off (ShellMitcPhysics).
    features.add(new ShellFlag(appl, ShellDB.Res.l, true));
    features.add(new ShellAssignVariable(appl));
    // The one-time flag starts off, and only non-layered shells have it.
    if (!ShellUtil.isLayered(appl)) { features.add(new ShellFlag(appl, ShellDB.Res.ONE_TIME_FLAG, false));
    }
  }
}
