/*
 * Replaces the parent's createModes with a fixed list of conservation, initial-value, boundary and
 * shell features, all built against the given mode. The list is the same in every dimension except
 * for the thin insulation feature. That feature is added only when the mode has three space
 * dimensions, and it sits between electric shielding and the conductive shell.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.ChargeConservationFeature;
import com.zentaria.maxwell.features.ConductiveShell;
import com.zentaria.maxwell.features.ContactImpedance;
import com.zentaria.maxwell.features.CurrentConservation;
import com.zentaria.maxwell.features.DistributedImpedance;
import com.zentaria.maxwell.features.ElectricInsulation;
import com.zentaria.maxwell.features.ElectricShielding;
import com.zentaria.maxwell.features.InitialPotentialFeature;
import com.zentaria.maxwell.features.InitialValues;
import com.zentaria.maxwell.features.NormalCurrentDensity;
import com.zentaria.maxwell.features.NormalCurrentFeature;
import com.zentaria.maxwell.features.Terminal;
import com.zentaria.maxwell.features.ThinInsulationFeature;
import com.zentaria.maxwell.features.ThinLayer;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.util.exceptions.FlException;

import java.util.Vector;

public class MagneticFieldsSolverFeatures extends ElectrostaticsFeatureSet
{
  @Override
  protected ApplFeature[] createModes(ApplMode modeInterface)
    throws FlException
  {
    // Collects features in insertion order, which becomes the order of the returned array.
    Vector feats = new Vector();
    feats.add(new CurrentConservation(modeInterface));
    feats.add(new InitialValues(modeInterface));
    feats.add(new ChargeConservationFeature(modeInterface));
    feats.add(new InitialPotentialFeature(modeInterface));
    // Normal current density is created with Res.bu and Var.cv.
    feats.add(new NormalCurrentDensity(modeInterface, MaxwellDB.Res.bu, MaxwellDB.Var.cv));

    // Both impedance conditions take Var.by and Var.aJ, the same pair MagneticFieldsFeatures
    // passes to its boundary group.
    feats.add(new ContactImpedance(modeInterface, MaxwellDB.Var.by, MaxwellDB.Var.aJ));
    feats.add(new DistributedImpedance(modeInterface, MaxwellDB.Var.by, MaxwellDB.Var.aJ));
    feats.add(new ElectricInsulation(modeInterface));
    // The terminal is created with Res.M.
    feats.add(new Terminal(modeInterface, MaxwellDB.Res.M));
    feats.add(new NormalCurrentFeature(modeInterface));
    feats.add(new ElectricShielding(modeInterface, false));

    // Without three dimensions this feature is skipped, so the array has 13 entries instead of 14.
    if (modeInterface.getNSDims() == 3)
      feats.add(new ThinInsulationFeature(modeInterface));
    feats.add(new ConductiveShell(modeInterface, false));
    // Created with Res.T and Var.by, the same arguments MagneticFieldsFeatures gives its
    // ThinLayer.
    feats.add(new ThinLayer(MaxwellDB.Res.T, modeInterface, MaxwellDB.Var.by));

    return (ApplFeature[])feats.toArray(new ApplFeature[0]);
  }
}
