/*
 * Assembles the physics features for the velocity-potential formulation and names the resources
 * for its top-dimension domains and exterior boundaries. createPhysicsFeatures fills one Vector in
 * order: addCommonFeatures first, then five interior and inflow features, then
 * addVelocityPotentialFeature, then two source features. Unlike the pressure factory's helpers,
 * these two return void and only append to the Vector they receive. An override therefore adds to
 * the caller's list and cannot replace it.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.solid.features.flow.FlowSource;
import com.zentaria.solid.util.AcoDB;

import java.util.Vector;

public class FlowFeatureBase extends FeatureFactory
{
    protected ApplFeature[] createPhysicsFeatures(ApplMode applMode)
    {
        // New feature objects are created for the given applMode on every call. With the helpers
        // as written the array holds 18 features in insertion order.
        Vector physicsFeatures = new Vector();

        this.addCommonFeatures(physicsFeatures, applMode);

        physicsFeatures.add(new com.zentaria.solid.features.b.InteriorWall(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.InteriorImpedance(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.VortexSheet(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.InteriorNormalVelocity(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.InflowVelocityPotential(applMode));

        this.addVelocityPotentialFeature(physicsFeatures, applMode);
        
        physicsFeatures.add(new FlowSource(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.LineSource(applMode));

        return (ApplFeature[])physicsFeatures.toArray(new ApplFeature[0]);
    }

    /**
     * Follows the same rule as the pressure factory, except that the top-dimension domain maps to
     * AcoDB.Res.d. For example, with getSDimMax() of 2, sdim 2 with a domain type gives d, sdim 1
     * with an exterior boundary gives aJ, and anything else gives null.
     */
    protected String[] getDomainNames(ApplMode applMode, DomainType domainType, int sdim) {
        DomainClassifier dom_cl = applMode.getDomainClassifier();
        if (sdim == applMode.getSDimMax() && dom_cl.matches(domainType, DomainType.DOMAIN, sdim))
        {
            return new String[] { AcoDB.Res.d.name() };
        }
        if (sdim == applMode.getSDimMax() - 1 && dom_cl.matches(domainType, DomainType.EXTERIOR_BOUNDARY, sdim))
        {
            return new String[] { AcoDB.Res.aJ.name() };
        }
        return null;
    }
    
    protected void addCommonFeatures(Vector<ApplFeature> physicsFeatures, ApplMode applMode) 
    {
        physicsFeatures.add(new com.zentaria.solid.features.flow.FlowDomainModel(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.flow.FlowWall(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.flow.FlowInitialValues(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.NormalVelocity(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.Impedance(applMode));
        physicsFeatures.add(new PeriodicCondition(applMode, PhysicsDB.Res.w, FrameType.spatial)
        {
            // The single field name comes from GoverningEquations.potential, evaluated for the
            // StudyFeature and mode of each call rather than the captured applMode.
            protected String[] getFieldNames(StudyFeature sf, ApplMode td) {
						return new String[] { com.zentaria.solid.equations.aco.GoverningEquations.potential(null, sf, td).toString() };
            }
        });
        physicsFeatures.add(new com.zentaria.solid.features.b.PrescribedVelocityPotential(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.flow.FlowSymmetry(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.PlaneWaveRadiation(applMode));
        physicsFeatures.add(new com.zentaria.solid.features.b.NormalMassFlow(applMode));                
    }
    
    protected void addVelocityPotentialFeature(Vector<ApplFeature> physicsFeatures, ApplMode applMode) 
    {
        // Continuity is created for VELOCITYPOTENTIAL and its createEquations is replaced. The
        // replacement returns an EquationSet of exactly two equations,
        // GoverningEquations.potential with "1" first and with "2" second, each rebuilt from the
        // given StudyFeature and mode on every call.
        physicsFeatures.add(new com.zentaria.solid.features.a.Continuity(applMode, PhysicalQuantityID.VELOCITYPOTENTIAL)
        {
            public EquationSet createEquations(StudyFeature sf, PhysicsFeature phif, ApplMode us){
                com.zentaria.applapi.Equation eq = new com.zentaria.applapi.Equation();
                eq.append(com.zentaria.solid.equations.aco.GoverningEquations.potential("1", sf, us).toString());
                com.zentaria.applapi.Equation eq2 = new com.zentaria.applapi.Equation();
                eq2.append(com.zentaria.solid.equations.aco.GoverningEquations.potential("2", sf, us).toString());
                return new EquationSet(new com.zentaria.applapi.Equation[] { eq, eq2 });
            }
        });
    }
}
