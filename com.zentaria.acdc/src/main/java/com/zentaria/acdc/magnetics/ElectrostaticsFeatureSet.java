/*
 * Feature factory for a current-conduction mode. createModes returns a fixed list of 21 features
 * in insertion order, including a FeatureGroup around a second CurrentConservation that requires
 * both the ACDC and HEAT_TRANSFER licenses. createAdditionalModes puts four features ahead of
 * whatever the base factory adds. getDomainTypeNames maps full-dimension domains to x and exterior
 * boundaries to T.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.WrappedFeature;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.maxwell.features.BoundaryCurrentSource;
import com.zentaria.maxwell.features.ConductiveShell;
import com.zentaria.maxwell.features.ContactImpedance;
import com.zentaria.maxwell.features.Continuity;
import com.zentaria.maxwell.features.CurrentConservation;
import com.zentaria.maxwell.features.CurrentDipole;
import com.zentaria.maxwell.features.CurrentSource;
import com.zentaria.maxwell.features.DistributedImpedance;
import com.zentaria.maxwell.features.ElectricInsulation;
import com.zentaria.maxwell.features.ElectricPotentialCondition;
import com.zentaria.maxwell.features.ElectricShielding;
import com.zentaria.maxwell.features.ExternalCurrentDensity;
import com.zentaria.maxwell.features.FloatingPotential;
import com.zentaria.maxwell.features.Ground;
import com.zentaria.maxwell.features.InitialValues;
import com.zentaria.maxwell.features.LineSource;
import com.zentaria.maxwell.features.NormalCurrentDensity;
import com.zentaria.maxwell.features.PointSource;
import com.zentaria.maxwell.features.Terminal;
import com.zentaria.maxwell.features.ThinLayer;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.features.FeatureGroup;
import com.zentaria.physics.features.ResourceFeature;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ElectrostaticsFeatureSet extends FeatureFactory {
   public ElectrostaticsFeatureSet() {
   }

   protected ApplFeature[] createModes(ApplMode applMode) throws FlException {
      // Raw list; the cast on return turns it into ApplFeature[].
      ArrayList features = new ArrayList();
      features.add(new CurrentConservation(applMode));
      features.add(new ElectricInsulation(applMode));
      features.add(new ExternalCurrentDensity(applMode));
      features.add(new InitialValues(applMode));
      features.add(new CurrentSource(applMode));
      features.add(new Ground(applMode));
      // The potential and normal-current conditions receive their resource and variable keys as
      // arguments, while DistributedImpedance and ContactImpedance share by and aJ.
      features.add(new ElectricPotentialCondition(applMode, MaxwellDB.Res.aK, MaxwellDB.Var.cu));
      features.add(new NormalCurrentDensity(applMode, MaxwellDB.Res.bu, MaxwellDB.Var.cv));
      features.add(new DistributedImpedance(applMode, MaxwellDB.Var.by, MaxwellDB.Var.aJ));
      features.add(new ContactImpedance(applMode, MaxwellDB.Var.by, MaxwellDB.Var.aJ));
      features.add(new BoundaryCurrentSource(applMode));
      features.add(new Terminal(applMode, MaxwellDB.Res.M));
      features.add(new FloatingPotential(applMode));
      // ElectricShielding and ThinLayer are created again, wrapped, in createAdditionalModes.
      // ThinLayer is keyed to resource T, the same name getDomainTypeNames returns for exterior
      // boundaries.
      features.add(new ElectricShielding(applMode, false));
      features.add(new ThinLayer(MaxwellDB.Res.T, applMode, MaxwellDB.Var.by));
      features.add(new PeriodicCondition(applMode));
      features.add(new LineSource(applMode));
      features.add(new PointSource(applMode, PhysicalQuantityID.ELECTRICPOTENTIAL));
      // The group holds its own CurrentConservation instance, separate from the first entry. It
      // overrides licenseRequirements, so the group needs both licenses while the plain entry adds
      // none of its own.
      features.add(new FeatureGroup(applMode, new ApplFeature[]{new CurrentConservation(applMode)}) {
         public LicenseType[] licenseRequirements() {
            return new LicenseType[]{LicenseType.ACDC, LicenseType.HEAT_TRANSFER};
         }
      });

      features.add(new CurrentDipole(applMode));
      features.add(new ConductiveShell(applMode, false));
      return (ApplFeature[]) features.toArray(new ApplFeature[0]);
   }

   @Override
   protected ApplFeature[] createAdditionalModes(ApplMode applMode, HashSet<String> licenseTypes) {
      // Result order: resource v, wrapped shielding, wrapped thin layer, Continuity, then the base
      // factory's additions.
      List keep = new ArrayList();
      keep.add(new ResourceFeature(PhysicsDB.Res.v, applMode));
      // Fresh instances wrapped with a null third argument, not the objects created in
      // createModes.
      keep.add(new WrappedFeature(applMode, new ElectricShielding(applMode, false), null));
      keep.add(new WrappedFeature(applMode, new ThinLayer(MaxwellDB.Res.T, applMode, MaxwellDB.Var.by), null));
      keep.add(new Continuity(applMode));
      keep.addAll(Arrays.asList(super.createAdditionalModes(applMode, licenseTypes)));
      return (ApplFeature[]) keep.toArray(new ApplFeature[keep.size()]);
   }

   protected String[] getDomainTypeNames(ApplMode applMode, DomainType domainType, int domainDim) {
      DomainClassifier dc = applMode.getDomainClassifier();
      // Domains of full dimension map to one name; exterior boundaries one dimension lower map to
      // another.
      if (domainDim == applMode.getSDimMax()) {
         if (dc.matches(domainType, DomainType.DOMAIN, domainDim)) {
            return new String[]{MaxwellDB.Res.x.name()};
         }
      } else if (domainDim == applMode.getSDimMax() - 1 && dc.matches(domainType, DomainType.EXTERIOR_BOUNDARY, domainDim)) {
         return new String[]{MaxwellDB.Res.T.name()};
      }

      return null;
   }
}
