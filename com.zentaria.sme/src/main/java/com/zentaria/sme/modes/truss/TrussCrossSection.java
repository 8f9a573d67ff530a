/*
 * Declares an exclusive edge feature that owns the variable SolidDB.Var.i. It registers that
 * variable as an input with default 0.01 and, acting as its own variable maker, defines it in the
 * model under the SolidDB.Res.em variable group. It returns no feature makers, so it adds no model
 * terms of its own. BoundaryLoad and DynamicsContribution read the value it defines.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.common.EquationBuilder;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

public class TrussCrossSection extends ApplFeature
    implements ResourceRegistrar,  VariableMaker {
    
    public TrussCrossSection(ApplMode env) {
        super(SolidDB.Res.ad.name(), SolidDB.Res.ad.descr(), SolidDB.Res.ad.shortName(), env);
    }
    
    public int[] getSupportedDims(ApplMode env, int idim) {
        return new int[]{1};
    }

    public LicenseType[] licenseRequirements() {
    	return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
    }
	
    @Override
    public final String[] getOverwrittenBy(IApplMode mode, int dim) {
        // Combines the tag _CROSS_SECTION_TRUSS with the list inherited from the superclass.
        return ArrayUtil.append("_CROSS_SECTION_TRUSS", 
                super.getOverwrittenBy(mode, dim));
    }

    public IApplFeature.Type getType() {
        return IApplFeature.Type.EXCLUSIVE;
    }

    public FeatureMaker[] makeFeatures(PhysicsFeature feat, 
            ApplMode env) {
        return new FeatureMaker[0];
    }
    
    public VariableMaker[] makeVariableMakers(PhysicsFeature feat, 
            ApplMode env) {
        // Returning itself sends variable definition to defineVariables below.
        return new VariableMaker[]{this};
    }

    protected ResourceRegistrar[] getRegistrars() {
        return new ResourceRegistrar[]{this};
    }
    
    public void registerResources(FeatureSetup vars, ApplMode env) {
        vars.addVariable(SolidDB.Var.i);
    }

    public void setDefaults(FeatureSetup vars, ApplMode env) {
        String optVar = SolidDB.Var.i.name();
        // The default is stored as the string "0.01". Because BoundaryLoad and
        // DynamicsContribution both multiply by this variable, it scales the br loads and the
        // dynamic weak term alike.
        String defOptVal = "0.01";
        vars.setDefault(optVar, defOptVal);
    }

    public void setResourceDescriptions(FeatureSetup vars, ApplMode env) {
    }

    public void addHooks(FeatureSetup vars, ApplMode env) {
    }

    public void defineDependencies(FeatureSetup vars, ApplMode env) {
    }

    public void defineVariables(Appl2Model model, ApplMode env,
    PhysicsFeature feat) {
        // The variable is placed in the group named by SolidDB.Res.em and defined for this
        // feature.
        VariableInfo vgax = model.variableInfo().group(SolidDB.Res.em.name());
        String crossSectName = SolidDB.Var.i.name();
        model.defineVariable(crossSectName, feat, vgax);
    }
    
    public EquationSet getEquations(StudyFeature study, PhysicsFeature phys, 
            ApplMode env) {
        EquationSet result = new EquationSet();
        result.add(EquationBuilder.defaultEquations());
        return result;
    }
   
}
