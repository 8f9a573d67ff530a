/*
 * Supplies the feature set for one physics interface: a fixed array of domain, boundary and source
 * features, a list of excluded features, and a mapping from geometry dimension to selection names.
 * createPhysicsFeatures builds every feature against the same ApplMode, and four anonymous
 * subclasses override getSubFeatures to return an empty array. createExcludedFeatures puts two
 * wrapped features ahead of whatever the superclass excludes. getDomainNames returns a name only
 * for the top dimension or the level just below it.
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
import com.zentaria.maxwell.features.ChargeConservationFeature;
import com.zentaria.maxwell.features.ConductiveShell;
import com.zentaria.maxwell.features.ContactImpedance;
import com.zentaria.maxwell.features.CurrentDipole;
import com.zentaria.maxwell.features.CurrentSource;
import com.zentaria.maxwell.features.DistributedImpedance;
import com.zentaria.maxwell.features.ElectricInsulation;
import com.zentaria.maxwell.features.ElectricPotentialCondition;
import com.zentaria.maxwell.features.ElectricShielding;
import com.zentaria.maxwell.features.ExternalCurrentDensity;
import com.zentaria.maxwell.features.FloatingPotential;
import com.zentaria.maxwell.features.ForceCalculation;
import com.zentaria.maxwell.features.Ground;
import com.zentaria.maxwell.features.InitialValues;
import com.zentaria.maxwell.features.LineSource;
import com.zentaria.maxwell.features.NormalCurrentDensity;
import com.zentaria.maxwell.features.ThinLayer;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.physics.features.FeatureGroup;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class FieldsModeSetBase
extends FeatureFactory
{
    /**
     * The returned array keeps the order written here. It starts with a ChargeConservationFeature
     * and ends with a FeatureGroup that wraps a second, separate ChargeConservationFeature
     * instance.
     */
    protected ApplFeature[] createPhysicsFeatures(ApplMode appl) throws FlException {
        ApplFeature[] modes = { new ChargeConservationFeature(appl), new DistributedImpedance(appl, MaxwellDB.Var.bx, MaxwellDB.Var.v){

            // The new zero-length array replaces whatever the parent class returns, so this
            // feature has no sub-features. ContactImpedance, ElectricShielding and ConductiveShell
            // below use the same pattern.
            public ApplFeature[] getSubFeatures(ApplMode applMode) {
                return new ApplFeature[0];
            }
        }, new ContactImpedance(appl, MaxwellDB.Var.bx, MaxwellDB.Var.v){

            public ApplFeature[] getSubFeatures(ApplMode applMode) {
                return new ApplFeature[0];
            }
        }, new ElectricInsulation(appl), new ExternalCurrentDensity(appl), new InitialValues(appl), new CurrentSource(appl), new Ground(appl), new ElectricShielding(appl, true){

            public ApplFeature[] getSubFeatures(ApplMode applMode) {
                return new ApplFeature[0];
            }
        }, new NormalCurrentDensity(appl, MaxwellDB.Res.bt, MaxwellDB.Var.cw), new ElectricPotentialCondition(appl, MaxwellDB.Res.aI, MaxwellDB.Var.ct), new BoundaryCurrentSource(appl), new FloatingPotential(appl), new ThinLayer(MaxwellDB.Res.cH, appl, MaxwellDB.Var.bx), new LineSource(appl), new PeriodicCondition(appl), new ForceCalculation(appl), new CurrentDipole(appl), new ConductiveShell(appl, true){

            public ApplFeature[] getSubFeatures(ApplMode applMode) {
                return new ApplFeature[0];
            }
        }, new FeatureGroup(appl, new ApplFeature[]{ new ChargeConservationFeature(appl) }){

            // Only this anonymous group overrides licenseRequirements; the other features keep the
            // requirements of their own classes.
            public LicenseType[] licenseRequirements() {
                return new LicenseType[]{ LicenseType.ACDC, LicenseType.HEAT_TRANSFER, LicenseType.STRUCTURAL_MECHANICS };
            }
        } };
        return modes;
    }

    @Override
    protected ApplFeature[] createExcludedFeatures(ApplMode applMode, HashSet<String> usedPhysName) {
        // The list is raw, and toArray with a typed array sized to the list restores ApplFeature
        // elements. The result holds the two wrapped features first, then the superclass entries
        // in their original order.
        ArrayList modes = new ArrayList();
        // These ElectricShielding and ThinLayer objects are new instances, separate from the ones
        // built in createPhysicsFeatures, and each WrappedFeature receives null as its third
        // argument.
        modes.add(new WrappedFeature(applMode, new ElectricShielding(applMode, true), null));
        modes.add(new WrappedFeature(applMode, new ThinLayer(MaxwellDB.Res.cH, applMode, MaxwellDB.Var.bx), null));
        modes.addAll(Arrays.asList(super.createExcludedFeatures(applMode, usedPhysName)));
        return (ApplFeature[])modes.toArray(new ApplFeature[modes.size()]);
    }

    /**
     * Top-dimension domains map to i, and exterior boundaries one dimension lower map to
     * cH; all other cases return null.
     */
    protected String[] getDomainNames(ApplMode appl, DomainType domTypeMax, int dim) {
        DomainClassifier domClass = appl.getDomainClassifier();
        // Both the dimension test and the classifier match must hold. For example, with
        // getSDimMax() of 3, dim 3 with a DOMAIN match gives i, dim 2 with an EXTERIOR_BOUNDARY
        // match gives cH, and dim 1 falls through to null.
        if (dim == appl.getSDimMax() && domClass.matches(domTypeMax, DomainType.DOMAIN, dim)) {
            return new String[]{ MaxwellDB.Res.i.name() };
        }
        if (dim == appl.getSDimMax() - 1 && domClass.matches(domTypeMax, DomainType.EXTERIOR_BOUNDARY, dim)) {
            return new String[]{ MaxwellDB.Res.cH.name() };
        }
        return null;
    }

}
