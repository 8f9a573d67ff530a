/*
 * Feature factory for the vector-potential mode. createModes builds 23 features in a fixed order,
 * most tied to MAGNETICVECTORPOTENTIAL. Four anonymous subclasses override licenseRequirements to
 * demand ACDC: the impedance boundary, a VariableGroup around its own AmperesLaw, the point source
 * and sector symmetry. createAdditionalModes puts resource v before whatever the base factory
 * adds. getDomainTypeNames names full domains b and exterior boundaries aU.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.maxwell.features.AmperesLaw;
import com.zentaria.maxwell.features.BackgroundField;
import com.zentaria.maxwell.features.Coil;
import com.zentaria.maxwell.features.EdgeCurrent;
import com.zentaria.maxwell.features.ForceCalculation;
import com.zentaria.maxwell.features.GaugeFixing;
import com.zentaria.maxwell.features.ImpedanceBoundary;
import com.zentaria.maxwell.features.InitialValues;
import com.zentaria.maxwell.features.LineSource;
import com.zentaria.maxwell.features.LumpedPort;
import com.zentaria.maxwell.features.MagneticFieldCondition;
import com.zentaria.maxwell.features.MagneticInsulation;
import com.zentaria.maxwell.features.MagneticPointDipole;
import com.zentaria.maxwell.features.MagneticPotentialCondition;
import com.zentaria.maxwell.features.MagneticShielding;
import com.zentaria.maxwell.features.PerfectMagneticConductor;
import com.zentaria.maxwell.features.PointSource;
import com.zentaria.maxwell.features.SectorSymmetry;
import com.zentaria.maxwell.features.SurfaceCurrent;
import com.zentaria.maxwell.features.ThinLowPermeabilityGap;
import com.zentaria.maxwell.features.TransitionBoundary;
import com.zentaria.maxwell.makers.MagneticVariableMaker;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.features.ExpressionFeature;
import com.zentaria.physics.features.ResourceFeature;
import com.zentaria.physics.features.VariableGroup;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.HashSet;
import java.util.Vector;

public class InductionFeatureSet extends FeatureFactory {
   public InductionFeatureSet() {
   }

   protected ApplFeature[] createModes(ApplMode applMode) {
      // Raw Vector; the cast on return converts it to ApplFeature[].
      Vector list = new Vector();
      PhysicalQuantityID az = PhysicalQuantityID.MAGNETICVECTORPOTENTIAL;
      list.add(new AmperesLaw(applMode, az, false));
      // configure is overridden only to show variable aM in full; it does not call the inherited
      // configure.
      list.add(new InitialValues(applMode) {
         public void configure(FeatureSetup cm, ApplMode applMode) throws FlException {
            var idx = cm.getVariable(MaxwellDB.Var.aM);
            idx.setShowFull(true);
         }
      });
      list.add(new MagneticInsulation(applMode));
      list.add(new MagneticFieldCondition(applMode, az));
      list.add(new SurfaceCurrent(applMode, az));
      list.add(new ImpedanceBoundary(applMode, az) {
         public LicenseType[] licenseRequirements() {
            return new LicenseType[]{LicenseType.ACDC};
         }
      });
      list.add(new PerfectMagneticConductor(applMode));
      list.add(new MagneticPotentialCondition(applMode, az));
      // These two pass MAGNETICVECTORPOTENTIAL directly, the same quantity held in az.
      list.add(new TransitionBoundary(applMode, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL));
      list.add(new ThinLowPermeabilityGap(applMode, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL));
      list.add(new ForceCalculation(applMode));
      list.add(new PeriodicCondition(applMode));
      list.add(new EdgeCurrent(applMode));
      list.add(new LineSource(applMode));
      list.add(new LumpedPort(applMode, az));
      list.add(new MagneticShielding(applMode, az));
      list.add(new GaugeFixing(applMode, false));
      // The group is keyed to Var.b and wraps a separate AmperesLaw instance. It requires ACDC and
      // supplies a MagneticVariableMaker through createMaker.
      list.add(new VariableGroup(MaxwellDB.Var.b, applMode, new ApplFeature[]{new AmperesLaw(applMode, az, false)}) {
         public LicenseType[] licenseRequirements() {
            return new LicenseType[]{LicenseType.ACDC};
         }

         protected ExpressionFeature.Maker createMaker() {
            return new MagneticVariableMaker();
         }
      });
      list.add(new Coil(applMode));
      list.add(new BackgroundField(applMode));
      list.add(new MagneticPointDipole(applMode));
      // The overrides on PointSource and SectorSymmetry change only the license, adding the ACDC
      // requirement.
      list.add(new PointSource(applMode, az) {
         public LicenseType[] licenseRequirements() {
            return new LicenseType[]{LicenseType.ACDC};
         }
      });
      list.add(new SectorSymmetry(applMode, az) {
         public LicenseType[] licenseRequirements() {
            return new LicenseType[]{LicenseType.ACDC};
         }
      });
      return (ApplFeature[]) list.toArray(new ApplFeature[0]);
   }

   @Override
   protected ApplFeature[] createAdditionalModes(ApplMode applMode, HashSet<String> licenseTypes) {
      // ArrayUtil.concat yields [v, base additions...], so v always comes first.
      ApplFeature[] base = new ApplFeature[]{new ResourceFeature(PhysicsDB.Res.v, applMode)};
      ApplFeature[] others = super.createAdditionalModes(applMode, licenseTypes);
      return ArrayUtil.concat(new ApplFeature[][]{base, others});
   }

   protected String[] getDomainTypeNames(ApplMode applMode, DomainType domainType, int domainDim) {
      DomainClassifier dc = applMode.getDomainClassifier();
      // Full-dimension domains map to b; exterior boundaries one dimension lower map to
      // aU; all else gives null.
      if (domainDim == applMode.getSDimMax()) {
         if (dc.matches(domainType, DomainType.DOMAIN, domainDim)) {
            return new String[]{MaxwellDB.Res.b.name()};
         }
      } else if (domainDim == applMode.getSDimMax() - 1 && dc.matches(domainType, DomainType.EXTERIOR_BOUNDARY, domainDim)) {
         return new String[]{MaxwellDB.Res.aU.name()};
      }

      return null;
   }
}
