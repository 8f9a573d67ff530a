package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.ChargeConservationFeature;
import com.zentaria.maxwell.features.ContactFeature;
import com.zentaria.maxwell.features.CurrentConservationFeature;
import com.zentaria.maxwell.features.CurrentSourceFeature;
import com.zentaria.maxwell.features.DistributedImpedanceFeature;
import com.zentaria.maxwell.features.ElectricInsulationFeature;
import com.zentaria.maxwell.features.ElectricShieldingFeature;
import com.zentaria.maxwell.features.FloatingPotentialFeature;
import com.zentaria.maxwell.features.InitialPotentialFeature;
import com.zentaria.maxwell.features.InitialValuesFeature;
import com.zentaria.maxwell.features.NamedVariableFeature;
import com.zentaria.maxwell.features.NormalCurrentFeature;
import com.zentaria.maxwell.features.TerminalFeature;
import com.zentaria.maxwell.features.ThinInsulationFeature;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.util.exceptions.FlException;

import java.util.Vector;

/**
 * This is the feature list for the shell-current conduction interface. The list order is the order
 * the features are offered.
 */
public class MagneticFieldsSolverFeatures extends ConductionFeatures
{
  @Override
  protected ApplFeature[] getFeatures(ApplMode modeInterface)
    throws FlException
  {
    Vector feats = new Vector();
    feats.add(new CurrentConservationFeature(modeInterface));
    feats.add(new InitialValuesFeature(modeInterface));
    feats.add(new ChargeConservationFeature(modeInterface));
    feats.add(new InitialPotentialFeature(modeInterface));
    feats.add(new CurrentSourceFeature(modeInterface, MaxwellDB.Res.bu, MaxwellDB.Var.cv));

    feats.add(new FloatingPotentialFeature(modeInterface, MaxwellDB.Var.by, MaxwellDB.Var.aJ));
    feats.add(new TerminalFeature(modeInterface, MaxwellDB.Var.by, MaxwellDB.Var.aJ));
    feats.add(new ElectricInsulationFeature(modeInterface));
    feats.add(new ElectricShieldingFeature(modeInterface, MaxwellDB.Res.M));
    feats.add(new NormalCurrentFeature(modeInterface));
    feats.add(new ContactFeature(modeInterface, false));

    // Thin insulation is only added in 3D.
    if (modeInterface.getNSDims() == 3)
      feats.add(new ThinInsulationFeature(modeInterface));
    feats.add(new DistributedImpedanceFeature(modeInterface, false));
    // The named-variable feature shares MaxwellDB.Var.by with the terminal and floating-potential
    // features above.
    feats.add(new NamedVariableFeature(MaxwellDB.Res.T, modeInterface, MaxwellDB.Var.by));

    return (ApplFeature[])feats.toArray(new ApplFeature[0]);
  }
}
