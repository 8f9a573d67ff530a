/*
 * Assembles the physics features an application mode offers and names the resources for its
 * top-dimension domains and exterior boundaries. createPhysicsFeatures fills one Vector in a fixed
 * sequence. It mixes direct additions with three calls: addGeneralFeatures, addPressureFeatures
 * and addSpecialFeatures. Each of these appends its group to that same Vector and returns it. The
 * returned array keeps insertion order, so overriding one protected helper changes only that
 * group's slice while the other groups stay in place.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.solid.features.a.a.CircularSource;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.util.exceptions.FlException;

import java.util.Vector;

public class AcousticsFeatureSetFactory extends FeatureFactory
{
    protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) throws FlException {
        // Every feature is constructed anew for the given applMode on each call, so two calls
        // never share feature objects.
        Vector physicsFeatures = new Vector();
        
        physicsFeatures.add(new com.zentaria.solid.features.pressure.PressureDomainModel(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.pressure.PressureWall(applMode));

        // The helpers return the Vector they were handed after appending to it. An override must
        // return the list that later additions should go to, because every add after this point
        // targets whatever it returned.
        physicsFeatures = this.addGeneralFeatures(physicsFeatures, applMode);
        physicsFeatures.add(new com.zentaria.solid.features.a.PlaneWaveRadiation(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.SphericalWaveRadiation(applMode));

        physicsFeatures = this.addPressureFeatures(physicsFeatures, applMode);
        physicsFeatures.add(new com.zentaria.solid.features.a.CylindricalWaveRadiation(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.pressure.PressurePort(applMode));

        physicsFeatures = this.addSpecialFeatures(physicsFeatures, applMode);
        physicsFeatures.add(new com.zentaria.solid.features.a.a.LineSource(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.LineSourceOnAxis(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.MonopolePointSource(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.DipolePointSource(applMode));
        physicsFeatures.add(new CircularSource(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.MatchedBoundary(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.LumpedPort(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.TransferImpedance(applMode));

        // Passing a zero-length array lets toArray allocate a correctly sized ApplFeature[]. With
        // the helpers as written here the result holds 34 features, in the order they were added.
        return (ApplFeature[])physicsFeatures.toArray(new ApplFeature[0]);
    }

    /**
     * Only two combinations give a name, each as a one-element array: DOMAIN at the top space
     * dimension gives AcoDB.Res.az, and EXTERIOR_BOUNDARY one dimension lower gives AcoDB.Res.aJ.
     * For example, with getSDimMax() returning 3, sdim 3 with a domain type yields az and sdim 2
     * with an exterior boundary yields aJ. Both sdim 1 and sdim 2 with a non-matching type yield
     * null, which callers have to handle.
     */
    protected String[] getDomainNames(ApplMode applMode, DomainType domainType, int sdim)
    {
        DomainClassifier dom_cl = applMode.getDomainClassifier();
        if (sdim == applMode.getSDimMax() && dom_cl.matches(domainType, DomainType.DOMAIN, sdim))
        {
            return new String[] { AcoDB.Res.az.name() };
        }
        if (sdim == applMode.getSDimMax() - 1 && dom_cl.matches(domainType, DomainType.EXTERIOR_BOUNDARY, sdim))
        {
            return new String[] { AcoDB.Res.aJ.name() };
        }
        return null;
    }

    /**
     * The returned helper is always enabled.
     */
    protected FeatureHelper createHelper(ApplMode applMode) {
        return new FeatureHelper(applMode)
        {
            public boolean isEnabled() {
                return true;
            }
        };
    }

    /**
     * Ends with a spatial-frame feature whose expression comes from GoverningEquations.pressure; the flow set uses GoverningEquations.potential in
     * the same place.
     */
    protected Vector<ApplFeature> addGeneralFeatures(Vector<ApplFeature> physicsFeatures, ApplMode applMode)
    {
        physicsFeatures.add(new com.zentaria.solid.features.pressure.PressureInitialValues(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.BackgroundPressureField(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.MonopoleDomainSource(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.DipoleDomainSource(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.SoundSoftBoundary(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.PrescribedPressure(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.pressure.PressureImpedance(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.NormalAcceleration(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.NormalVelocity(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.NormalDisplacement(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.pressure.PressureSymmetry(applMode));
        physicsFeatures.add(new PeriodicCondition(applMode, PhysicsDB.Res.w, FrameType.spatial)
        {
            // The name is built from the StudyFeature and mode passed to each call, not from the
            // applMode captured when the list was assembled.
            protected String[] getFieldNames(StudyFeature sf, ApplMode td) {
						return new String[] { com.zentaria.solid.equations.aco.GoverningEquations.pressure(null, sf, td).toString() };
            }
        });

        return physicsFeatures;
    }

    /**
     * createPhysicsFeatures calls this after the pressure group and before the closing run of
     * source and boundary features.
     */
    protected Vector<ApplFeature> addSpecialFeatures(Vector<ApplFeature> physicsFeatures, ApplMode applMode)
    {
        physicsFeatures.add(new com.zentaria.solid.features.a.a.InteriorPerforatedPlate(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.ThermoviscousBoundaryLayerImpedance(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.FarFieldCalculation(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.a.ExteriorFieldCalculation(applMode));
        return physicsFeatures;
    }

    protected Vector<ApplFeature> addPressureFeatures(Vector<ApplFeature> physicsFeatures, ApplMode applMode)
    {
        // Continuity is built for PRESSURE and keeps its own equations, whereas FlowFeatureBase
        // builds it for VELOCITYPOTENTIAL and replaces createEquations.
        physicsFeatures.add(new com.zentaria.solid.features.a.Continuity(applMode, PhysicalQuantityID.PRESSURE));
        physicsFeatures.add(new com.zentaria.solid.features.a.InteriorSoundHardBoundary(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.InteriorImpedance(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.a.InteriorNormalAcceleration(applMode));
        return physicsFeatures;
    }
}
