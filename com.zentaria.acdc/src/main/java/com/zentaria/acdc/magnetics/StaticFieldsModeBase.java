/*
 * Supplies the feature list for another physics interface, along with an excluded list and a
 * mapping from dimension to selection names. createPhysicsFeatures builds every feature against
 * the same ApplMode. The list ends with a VariableGroup that carries its own
 * MagneticFluxConservation instance, a licence requirement and a NoCurrentsVariableMaker.
 * createExcludedFeatures puts a ResourceFeature first and appends the superclass exclusions.
 * getDomainNames returns aS or aU only for the top dimension and the level below it.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.maxwell.a.MagneticScalarPotentialCondition;
import com.zentaria.maxwell.a.ExternalMagneticFluxDensity;
import com.zentaria.maxwell.a.ZeroMagneticScalarPotential;
import com.zentaria.maxwell.features.ForceCalculation;
import com.zentaria.maxwell.features.InitialValues;
import com.zentaria.maxwell.features.MagneticInsulation;
import com.zentaria.maxwell.features.MagneticPointDipole;
import com.zentaria.maxwell.makers.NoCurrentsVariableMaker;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.physics.features.ExpressionFeature;
import com.zentaria.physics.features.ResourceFeature;
import com.zentaria.physics.features.VariableGroup;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StaticFieldsModeBase
extends FeatureFactory
{
    protected ApplFeature[] createPhysicsFeatures(ApplMode appl) {
        // The raw list is filled in the order shown. MagneticFluxConservation and
        // MagneticFluxDensityCondition are written fully qualified from the maxwell.a package
        // because they are not imported.
        List modes = new ArrayList();
        modes.add(new com.zentaria.maxwell.a.MagneticFluxConservation(appl));
        modes.add(new MagneticInsulation(appl));
        modes.add(new InitialValues(appl));
        modes.add(new ZeroMagneticScalarPotential(appl));
        modes.add(new com.zentaria.maxwell.a.MagneticFluxDensityCondition(appl));
        modes.add(new MagneticScalarPotentialCondition(appl));
        modes.add(new ExternalMagneticFluxDensity(appl));
        modes.add(new PeriodicCondition(appl));
        modes.add(new MagneticPointDipole(appl));
        modes.add(new ForceCalculation(appl));
        // This entry wraps its own MagneticFluxConservation instance and declares the AC/DC licence as required.
        modes.add(new VariableGroup(MaxwellDB.Var.aw, appl, new ApplFeature[]{ new com.zentaria.maxwell.a.MagneticFluxConservation(appl) }){

            public LicenseType[] licenseRequirements() {
                return new LicenseType[]{ LicenseType.ACDC };
            }

            // Each call returns a new NoCurrentsVariableMaker in place of the maker the group
            // would otherwise inherit.
            protected ExpressionFeature.Maker createMaker() {
                return new NoCurrentsVariableMaker();
            }
        });
        // Calling toArray with a zero-length ApplFeature array makes the list allocate a typed
        // array of its own size.
        return (ApplFeature[])modes.toArray(new ApplFeature[0]);
    }

    @Override
    protected ApplFeature[] createExcludedFeatures(ApplMode applMode, HashSet<String> usedPhysName) {
        // The ResourceFeature for PhysicsDB.Res.v always comes first, and ArrayUtil.concat appends
        // the superclass exclusions after it.
        ApplFeature[] fixedModes = { new ResourceFeature(PhysicsDB.Res.v, applMode) };
        return ArrayUtil.concat(new ApplFeature[][]{ fixedModes, super.createExcludedFeatures(applMode, usedPhysName) });
    }

    /**
     * Only the top dimension's domains, or the next lower one's exterior boundaries, yield a name;
     * any other dimension or type gives null.
     */
    protected String[] getDomainNames(ApplMode appl, DomainType domTypeMax, int dim) {
        DomainClassifier domClass = appl.getDomainClassifier();
        // The tests are nested, so when dim equals the top dimension but the DOMAIN match fails,
        // the boundary branch is skipped and null is returned. For example, with getSDimMax() of
        // 2, dim 2 with a DOMAIN match gives aS, dim 1 with an EXTERIOR_BOUNDARY match gives aU,
        // and dim 0 gives null.
        if (dim == appl.getSDimMax()) {
            if (domClass.matches(domTypeMax, DomainType.DOMAIN, dim)) {
                return new String[]{ MaxwellDB.Res.aS.name() };
            }
        } else if (dim == appl.getSDimMax() - 1 && domClass.matches(domTypeMax, DomainType.EXTERIOR_BOUNDARY, dim)) {
            return new String[]{ MaxwellDB.Res.aU.name() };
        }
        return null;
    }

}
