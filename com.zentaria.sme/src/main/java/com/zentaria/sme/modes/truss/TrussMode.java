/*
 * Assembles the truss physics mode, identified by SolidDB.Res.au and supported only in dimension
 * 1. It supplies the displacement field maker and DynamicsContribution as feature makers, adds
 * material and strain, eigen and energy variable makers, and attaches thermal stress, residual and
 * initial-value subfeatures. Resources come from a geometry variable maker and the elastic
 * material maker, and the equations come from EquationBuilder.modeEquations.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.modes.ApplModeBase;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.makers.GeometryVariableMaker;
import com.zentaria.physics.makers.VectorShlagMaker;
import com.zentaria.solid.equations.common.EquationBuilder;
import com.zentaria.solid.features.sme.InitialValuesFeature;
import com.zentaria.solid.features.sme.ThermalStressFeature;
import com.zentaria.solid.materialmakers.DensityMaterialMaker;
import com.zentaria.solid.materialmakers.ElasticMaterialMaker;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Vector;

public class TrussMode extends ApplModeBase {

    public TrussMode(ApplMode env) {
        super(SolidDB.Res.au, env);
    }

    /**
     * ElasticMaterialMaker is also returned by getRegistrars and makeVariableMakers, and each of
     * these calls creates a new instance.
     */
    public VariableMaker[] getMaterialMakers() {
        return new VariableMaker[]{ 
                new ElasticMaterialMaker(), new DensityMaterialMaker() };
    }

    public ResourceRegistrar[] getRegistrars() {
        return new ResourceRegistrar[]{ 
                new GeometryVariableMaker(false),
                new ElasticMaterialMaker()
        };
    }

    public FeatureMaker[] makeFeatures(PhysicsFeature feat, 
            ApplMode env) {
    	
        Vector<FeatureMaker> vecRes = new Vector<FeatureMaker>();
	
	// The anonymous subclass keeps the inherited variable info for the displacement field and only
	// adds the variable group SolidDB.Res.eg.
	vecRes.add(new VectorShlagMaker(PhysicalQuantityID.DISPLACEMENT, env, false) {
		@Override
		protected VariableInfo createVariableInfo(Appl2Model model, ApplMode env, String dim) {
	
			return super.createVariableInfo(model,env,dim)
					.group(SolidDB.Res.eg.name());
		}
	});
	
	// DynamicsContribution comes after the displacement maker in the returned array. Its weak term
	// reads the displacement dependent variable.
	vecRes.add(new DynamicsContribution());

        return vecRes.toArray(new FeatureMaker[0]);
    }

    public VariableMaker[] makeVariableMakers(PhysicsFeature feat, 
            ApplMode env) {
        return new VariableMaker[]{ 
                new ElasticMaterialMaker(),
                new DensityMaterialMaker(),
                new StrainVariables(),
                new EigenVariables(),
                new EnergyVariables()
        };
    }

    public int[] getSupportedDims(ApplMode env, int sDim) {
    	return new int[]{1};
    }

    public ApplFeature[] getSubFeatures(ApplMode env) {
        // InitialValuesFeature is linked to this mode through the same SolidDB.Res.au name used in
        // the constructor.
        return new ApplFeature[]{
            new ThermalStressFeature(env, ThermalStressFeature.TYPE.TRUSS),
            new ResidualContribution(env),
            new InitialValuesFeature(env, SolidDB.Res.au.name())
        };
    }

	public LicenseType[] licenseRequirements() {
		return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
	}
    	
    @Override
    public final String[] getOverwrittenBy(IApplMode mode, int dim) {
        // Combines the tag _MATERIAL_MODEL_TRUSS with the inherited list. The method is final, so
        // subclasses cannot change it.
        return ArrayUtil.append("_MATERIAL_MODEL_TRUSS", 
            super.getOverwrittenBy(mode, dim));
    }
    
    public EquationSet getEquations(StudyFeature study, 
            PhysicsFeature phys, 
            ApplMode env) {
        EquationSet result = new EquationSet();
	result.add(EquationBuilder.modeEquations(env, phys, null));
        return result;
    }
    
   
}
