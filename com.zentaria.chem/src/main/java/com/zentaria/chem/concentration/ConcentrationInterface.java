/*
 * Describes a concentration-based transport feature: each factory method returns a new array of
 * makers bound to the concentration quantity, covering feature makers, variable makers,
 * post-processing features and math features. The species, quantity, labeled, species-variable and
 * field makers are built with the same arguments in several of these methods, so a change to one
 * list usually needs the matching change in the others. Equations come from a feature equation
 * system built from the study, physics feature, mode and the inherited quantityId. The mesh is
 * always reported at the mode's highest space dimension, and a coordinate system setting is
 * offered.
 */
package com.zentaria.chem.concentration;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MathFeature;
import com.zentaria.applapi.PostFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ResMathFeature;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.features.species.TransportFeature;
import com.zentaria.transport.applmode.TransportVariableMaker;
import com.zentaria.transport.system.FeatureEquationSystem;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.transport.variables.species.AuxiliaryVariable;
import com.zentaria.transport.variables.species.FieldVariable;
import com.zentaria.transport.variables.species.LabeledVariables;
import com.zentaria.transport.variables.species.PostQuantityVariables;
import com.zentaria.transport.variables.species.QuantityVariables;
import com.zentaria.transport.variables.species.ResourceVariable;
import com.zentaria.transport.variables.species.SpeciesFeatureMaker;
import com.zentaria.transport.variables.species.SpeciesVariable;
import com.zentaria.transport.variables.species.SpeciesVariables;

public class ConcentrationInterface extends TransportFeature
{
    
    public ConcentrationInterface(ApplMode mode) {
        // Every instance is tied to the concentration quantity, so only the mode differs between
        // instances.
        super(MassTransportDB.Res.aD, mode, PhysicalQuantityID.CONCENTRATION);
    }
    
    @Override
    public FeatureMaker[] createFeatures(PhysicsFeature f, ApplMode m)
    {
        // Returns four makers in order: a species feature maker bound to the given mode, then the
        // species, quantity and post-quantity variable sets. The physics feature argument is not
        // read.
        return new FeatureMaker[] { new SpeciesFeatureMaker(PhysicalQuantityID.CONCENTRATION, m),
                    new SpeciesVariables(MassTransportDB.Var.bN, MassTransportDB.Var.ah,
                            MassTransportDB.Var.am, PhysicalQuantityID.CONCENTRATION),
            		new QuantityVariables(PhysicalQuantityID.CONCENTRATION), 
            		new PostQuantityVariables(PhysicalQuantityID.CONCENTRATION) };
    }

    @Override
    public VariableMaker[] createVariables(PhysicsFeature f, ApplMode m) 
    {
        // Returns eight variable makers. Besides the shared sets, this list adds a generic
        // transport variable maker and an auxiliary variable, and the labeled set takes its label
        // from the name of a resource key.
        return new VariableMaker []{ new SpeciesVariables(MassTransportDB.Var.bN, MassTransportDB.Var.ah, 
        							MassTransportDB.Var.am, PhysicalQuantityID.CONCENTRATION),
        				 new QuantityVariables(PhysicalQuantityID.CONCENTRATION),
                         new LabeledVariables(MassTransportDB.Var.bN, PhysicalQuantityID.CONCENTRATION, MassTransportDB.Res.by.name()),
                         new SpeciesVariable(MassTransportDB.Var.am, PhysicalQuantityID.CONCENTRATION),
                         new PostQuantityVariables(PhysicalQuantityID.CONCENTRATION),
            			 new FieldVariable(PhysicalQuantityID.CONCENTRATION, MassTransportDB.Var.w),
            			 new TransportVariableMaker(),
            			 new AuxiliaryVariable(MassTransportDB.Var.G, PhysicalQuantityID.CONCENTRATION),
            			 
        	
        };
    }

	@Override
	public int[] getMeshDimensions(ApplMode m, int label) 
	{
		// The label is ignored, so every label gets a one-element array holding the largest space
		// dimension, for example {3} in a 3D mode.
		return new int[] { m.getSDimMax() };
	}

    @Override
	protected PostFeature[] createPostFeatures()
	{
		return new PostFeature[] {
			new PostQuantityVariables(PhysicalQuantityID.CONCENTRATION)
         	};
	}

	@Override
	protected MathFeature[] createMathFeatures()
	{
		// The two ResourceVariable entries take the inherited quantityId rather than the
		// concentration constant. Each resource they use also gets a ResMathFeature with the same
		// API resource attached.
		return new MathFeature[] {
                new SpeciesVariables(MassTransportDB.Var.bN, MassTransportDB.Var.ah,
                        MassTransportDB.Var.am, PhysicalQuantityID.CONCENTRATION),
        		new QuantityVariables(PhysicalQuantityID.CONCENTRATION),
                new LabeledVariables(MassTransportDB.Var.bN, PhysicalQuantityID.CONCENTRATION, MassTransportDB.Res.by.name()),
                new SpeciesVariable(MassTransportDB.Var.am, PhysicalQuantityID.CONCENTRATION),
                new FieldVariable(PhysicalQuantityID.CONCENTRATION, MassTransportDB.Var.w),

                new ResourceVariable(MassTransportDB.Var.ah, quantityId, MassTransportDB.Res.al),
        		new ResourceVariable(MassTransportDB.Var.ag, quantityId, MassTransportDB.Res.ad),
                
				new ResMathFeature(MassTransportDB.Res.al).withResource(VariableDB.ApiRes.bz),
				new ResMathFeature(MassTransportDB.Res.ad).withResource(VariableDB.ApiRes.bz),

		};
	}
	
	@Override
	public EquationSet createEquations(StudyFeature s, PhysicsFeature f, ApplMode m) 
	{
		// A new equation system is built on every call, and it receives the same quantityId that
		// the resource variables use.
		return new FeatureEquationSystem(s, f, m, this.quantityId);
	} 

    @Override
    public boolean includeCoordinateSystemSetting() 
    {
        return true;
    }

}
