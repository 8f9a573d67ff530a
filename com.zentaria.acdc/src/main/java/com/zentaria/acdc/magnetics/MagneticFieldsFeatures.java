/*
 * Assembles the feature list for a coupled interface and narrows what gets collected from it.
 * addFeatures appends generic couplings and an ACDC-licensed coupling group. It then adds a
 * boundary group attached to the induction-currents mode but built from conductive-media features,
 * followed by continuity, identity-pair, periodic, sector-symmetry and initial-value features.
 * getClassifiedDomainNames maps top-dimension domains and exterior boundaries to default feature
 * names, and both collect methods drop features owned by the conductive media interface.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.acdc.util.AcdcApplModeID;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.maxwell.features.BoundaryCouplingFeature;
import com.zentaria.maxwell.features.ConductiveShell;
import com.zentaria.maxwell.features.ContactImpedance;
import com.zentaria.maxwell.features.Continuity;
import com.zentaria.maxwell.features.DistributedImpedance;
import com.zentaria.maxwell.features.DomainCouplingFeature;
import com.zentaria.maxwell.features.EdgeCouplingFeature;
import com.zentaria.maxwell.features.ElectricInsulation;
import com.zentaria.maxwell.features.ElectricShielding;
import com.zentaria.maxwell.features.ElectromagneticHeatSource;
import com.zentaria.maxwell.features.FeatureGroup;
import com.zentaria.maxwell.features.IdentityPairFeature;
import com.zentaria.maxwell.features.InitialValues;
import com.zentaria.maxwell.features.PeriodicConditionFeature;
import com.zentaria.maxwell.features.QuantityCouplingFeature;
import com.zentaria.maxwell.features.SectorSymmetry;
import com.zentaria.maxwell.features.ThinLayer;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class MagneticFieldsFeatures extends MultiphysicsFeatures {
  protected void addFeatures(List<ApplFeature> list, MultiphysicsMode mode) {
    // The three generic couplings cover domains, boundaries and edges of the whole multiphysics
    // mode.
    list.add(new DomainCouplingFeature(mode));
    list.add(new BoundaryCouplingFeature(mode, true));
    list.add(new EdgeCouplingFeature(mode));
    // Fully qualified because it is a different FeatureGroup from the imported Maxwell one; this
    // one takes the mode and a child array, and is overridden to require only ACDC.
    list.add(new com.zentaria.physics.features.FeatureGroup(mode, new ApplFeature[] { new DomainCouplingFeature(mode), new QuantityCouplingFeature(mode, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL, false), new ElectromagneticHeatSource(mode) }) {
          public LicenseType[] licenseRequirements() {
            return new LicenseType[] { LicenseType.ACDC }; } });

    // Both modes are looked up by string ID; the group below is attached to ap, but its children
    // are built against am.
    ApplMode ap = mode.getApplMode(AcdcApplModeID.InductionCurrents.getID());
    ApplMode am = mode.getApplMode(AcdcApplModeID.ConductiveMedia.getID());
    // Groups six boundary conditions under Res.aU, each built on the conductive media mode, with
    // Var.by passed to the thin-layer and impedance children and Var.aJ to the two impedance
    // children.
    list.add(new FeatureGroup(MaxwellDB.Res.aU, ap, new ApplFeature[] { new ThinLayer(MaxwellDB.Res.T, am, MaxwellDB.Var.by), new DistributedImpedance(am, MaxwellDB.Var.by, MaxwellDB.Var.aJ), new ContactImpedance(am, MaxwellDB.Var.by, MaxwellDB.Var.aJ), new ElectricShielding(am, false), new ConductiveShell(am, false), new ElectricInsulation(am) }));

    // Continuity and identity-pair conditions act on the magnetic vector potential of the
    // induction-currents mode rather than of the multiphysics mode.
    list.add(new Continuity(ap, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL, true));
    list.add(new IdentityPairFeature(ap, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL, true));

    // Periodic and sector-symmetry conditions, by contrast, are attached to the multiphysics mode
    // itself.
    list.add(new PeriodicConditionFeature(mode, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL, true));
    list.add(new SectorSymmetry(mode, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL, true));
    list.add(new InitialValues(mode) {
          // The override's body only marks variable aM for full display.
          public void configure(FeatureSetup builder, ApplMode applMode) throws FlException {
            builder.getVariable(MaxwellDB.Var.aM).setShowFull(true); } });
  }

  protected String[] getClassifiedDomainNames(MultiphysicsMode mode, DomainType type, int dim) {
    // For a mode whose getSDimMax is 3, dim 3 with a DOMAIN type gives ad, dim 2 with an
    // EXTERIOR_BOUNDARY type gives aU, and dim 1 or 0 gives null.
    DomainClassifier classifier = mode.getDomainClassifier();
    if (dim == mode.getSDimMax()) {
      if (classifier.isOfType(type, DomainType.DOMAIN, dim))
        return new String[] { MaxwellDB.Res.ad.name() };
    } else if (dim == mode.getSDimMax() - 1)
      if (classifier.isOfType(type, DomainType.EXTERIOR_BOUNDARY, dim))
        return new String[] { MaxwellDB.Res.aU.name() };
    // Also reached when dim matches but the type test fails.
    return null;
  }

  @Override
  protected ApplFeature[] collectFeatures(ApplMode modeInterface, Collection<ApplFeature> feats, HashSet<String> names)
  {
    // Collects exactly as the base does, then filters the result.
    ApplFeature[] smfeats = super.collectFeatures(modeInterface, feats, names);
    ArrayList flist = new ArrayList();

    // Leave out the features that belong to the conductive media interface
    for (ApplFeature fe : smfeats) {
      // Keeps every feature whose owning mode is not conductive media, preserving order.
      if (!fe.getApplModeID().equals(AcdcApplModeID.ConductiveMedia))
        flist.add(fe);
    }
    // Sized to the list, so when every feature is filtered out the result is a zero-length array.
    return (ApplFeature[])flist.toArray(new ApplFeature[flist.size()]);
  }

  @Override
  protected ApplFeature[] collectDefaultFeatures(ApplMode modeInterface, HashSet<String> names)
  {
    ApplFeature[] smfeats = super.collectDefaultFeatures(modeInterface, names);
    ArrayList flist = new ArrayList();

    // Leave out the features that belong to the conductive media interface
    for (ApplFeature fe : smfeats) {
      // The same filter as collectFeatures, applied to the default features.
      if (!fe.getApplModeID().equals(AcdcApplModeID.ConductiveMedia))
        flist.add(fe);
    }
    return (ApplFeature[])flist.toArray(new ApplFeature[flist.size()]);
  }
}
