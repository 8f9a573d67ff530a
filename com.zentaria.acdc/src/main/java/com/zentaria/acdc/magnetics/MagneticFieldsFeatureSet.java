/*
 * Builds the physics feature list for an interface. It starts with a conductive domain feature,
 * copies the parent's features except the two named by Res.i and Res.ao, and appends an electric
 * shielding feature with extended license needs. The result keeps that order: domain feature
 * first, filtered parent features in parent order, shielding last.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.ElectricShielding;
import com.zentaria.maxwell.features.domains.ConductiveDomainFeature;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;

public class MagneticFieldsFeatureSet extends FieldsModeSetBase
{
  @Override
  protected ApplFeature[] createPhysicsFeatures(ApplMode modeInterface)
    throws FlException
  {
    Vector feats = new Vector();
    feats.add(new ConductiveDomainFeature(modeInterface));
    for (ApplFeature fe : super.createPhysicsFeatures(modeInterface)) {
      // Filtering is by name only; every other parent feature passes through unchanged.
      if ((!fe.getName().equals(MaxwellDB.Res.i.name())) && (!fe.getName().equals(MaxwellDB.Res.ao.name())))
      {
        feats.add(fe);
      }
    }

    // This shielding feature adds LicenseType.PLASMA and LicenseType.SEMICONDUCTOR to whatever its
    // parent already requires.
    feats.add(new ElectricShielding(modeInterface, true) {
      @Override
      public LicenseType[] licenseRequirements() {
        // Parent requirements come first, so a parent returning [ACDC] yields [ACDC, PLASMA,
        // SEMICONDUCTOR].
        LicenseType[] req = super.licenseRequirements();
        Vector vlic = new Vector();

        for (int i = 0; i < req.length; i++) {
          vlic.add(req[i]);
        }
        vlic.add(LicenseType.PLASMA);
        vlic.add(LicenseType.SEMICONDUCTOR);

        return (LicenseType[])vlic.toArray(new LicenseType[0]);
      }
    });
    return (ApplFeature[])feats.toArray(new ApplFeature[0]);
  }
}
