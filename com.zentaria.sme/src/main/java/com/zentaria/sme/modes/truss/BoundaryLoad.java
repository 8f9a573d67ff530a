/*
 * Defines a boundary load from one of two three-component matrix parameters, SolidDB.Var.bp and
 * SolidDB.Var.br, and the option parameter SolidDB.Res.bq decides which one is active. Resource
 * setup registers the option with the allowed values aI and aK, sets its default to aI, and links
 * each matrix parameter's activation to one of those values. getLoadExpression reads whichever
 * parameter is active, multiplies the br choice by SolidDB.Var.i, and in frequency studies
 * multiplies in a complex phase factor for each subfeature. getLoadEquations shows the matching
 * formula.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.coords.CoordVariable;
import com.zentaria.applapi.util.ConstrainableActivator;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.FeatureUtil;
import com.zentaria.applapi.util.MatrixParam;
import com.zentaria.applapi.util.ParamUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.solid.equations.common.EquationBuilder;
import com.zentaria.solid.features.sme.LoadFeature;
import com.zentaria.solid.util.SolidDB;

import java.util.Vector;

public class BoundaryLoad extends LoadFeature {

	public BoundaryLoad(ApplMode env) {
        super(env, 1, SolidDB.Res.as);
    }

    protected ResourceRegistrar[] getRegistrars() {
        // Both matrix parameters default to a 3-by-1 column of zeros, so a load that is never set
        // contributes nothing. Their specs are the ones defineDependencies looks up later.
        Vector<ResourceRegistrar> fncs = new Vector<ResourceRegistrar>();
        fncs.add(new MatrixParam(SolidDB.Var.bp, new String[][] {{"0"},{"0"},{"0"}}));
        fncs.add(new MatrixParam(SolidDB.Var.br, new String[][] {{"0"},{"0"},{"0"}}));
        fncs.add(this);
        fncs.add(new CoordVariable(1));
        return(fncs.toArray(new ResourceRegistrar[fncs.size()]));
    }

    @Override
    public void registerResources(FeatureSetup vars, ApplMode env) {
        String mainVar = SolidDB.Res.bq.name();
        vars.addParam(mainVar, SolidDB.Res.bq.descr());
    }

    @Override
    public void setResourceDescriptions(FeatureSetup vars, ApplMode env) {
        // The first row holds the allowed option values and the second row their descriptions, in
        // the same column order.
        String mainVar = SolidDB.Res.bq.name();
        vars.setAllowedValues(mainVar, new String[][]{
        			{SolidDB.Res.aK.name(), SolidDB.Res.aI.name()},
        			{SolidDB.Res.aK.descr(), SolidDB.Res.aI.descr()}});
    }
    
    @Override
    public void defineDependencies(FeatureSetup vars, ApplMode env) {
    	ParamActivator[] activators;
    	// Each load parameter is only active for its matching choice of the load option
		activators = vars.getSpec(SolidDB.Var.bp.name()+VariableDB.ApiRes.e).getActivatedBy();
		for (int ie = 0; ie < activators.length; ie++) {
			ParamActivator  a = activators[ie];
			if ((Object) a instanceof ConstrainableActivator) {
				ParamActivator con = new ParamActivator(SolidDB.Res.bq.name(), new String[]{SolidDB.Res.aI.name()}, "");
				a.addConstraints(new ParamActivator[]{ con });
			}
		}
		activators = vars.getSpec(SolidDB.Var.br.name()+VariableDB.ApiRes.e).getActivatedBy();
		for (int ie = 0; ie < activators.length; ie++) {
			ParamActivator  a = activators[ie];
			if ((Object) a instanceof ConstrainableActivator) {
				ParamActivator con = new ParamActivator(SolidDB.Res.bq.name(), new String[]{SolidDB.Res.aK.name()}, "");
				a.addConstraints(new ParamActivator[]{ con });
			} 
		}
    }
   
    @Override
    public void setDefaults(FeatureSetup vars, ApplMode env) {
    	String scalarVar1 = SolidDB.Res.bq.name();
		// This is the value that activates bp in defineDependencies.
		vars.setDefault(scalarVar1, SolidDB.Res.aI.name());
    }

    public Expression getLoadExpression(Appl2Model model, ApplMode env, PhysicsFeature ft) {
        // The multiplier stays 1 for the bp path and becomes SolidDB.Var.i for the br path. That
        // variable is defined per feature by TrussCrossSection, with a default of 0.01.
        Expression rfOp = new Expression("1");
        MatrixParam theLoad = null;
        if (ft.isActive(FeatureUtil.paramName(ft, SolidDB.Var.bp))) {
            theLoad = ParamUtil.getMatrixParam(ft, SolidDB.Var.bp);
        } else {
            theLoad = ParamUtil.getMatrixParam(ft, SolidDB.Var.br);
            rfOp = model.getVar(SolidDB.Var.i);
        }
        Expression loadOp = model.paramExpression(theLoad, ft);
        // The parameter matrix is added to ExpressionUtil.vector for the frame's space dimension,
        // and the sum is multiplied by the factor chosen above.
        loadOp = ExpressionUtil.vector(env.getSDim(model.getFrame())).plus(loadOp).times(rfOp);
        // If harmonic study, modify load
        if (ft.feature().size() > 0 &&
                PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[]{ComAnalysisID.Frequency})) {
            // Each subfeature with a non-empty selection multiplies the load again by exp((bx +
            // phase) * j), using its own SolidDB.Var.bx value. Subfeatures with empty selections
            // are skipped, and if two subfeatures qualify, both factors apply in turn.
            for (Object obj : ft.feature()) {
                PhysicsFeature pf = (PhysicsFeature)obj;
                if (pf.selection().isEmpty()) {
                    continue;
                }
                String cnstrName = SolidDB.Var.bx.name();
                loadOp = model.getParamExpression(cnstrName, pf).plus("phase").times("j")
                        .wrap("exp").withDims(env.getSDim(model.getFrame())).times(loadOp);
            }
        }
        return loadOp;
    }

    public String[] getSymbolIcon(PhysicsFeature ft) {
        return new String[]{ "bcsymb_sme_boundary_load.png" };
    }

    public EquationSet getLoadEquations(StudyFeature study, PhysicsFeature phys, ApplMode env, boolean recompute) {
        EquationSet result = new EquationSet();
        result.add(EquationBuilder.studyEquations(env, study, true));
        Equation loadStr = new Equation("\\mathbf{f} = ");
        Equation forceVecStr = new Equation(SolidDB.Var.bc.symbol()).asVector();
        // The extra symbol matches getLoadExpression, where the br path multiplies by
        // SolidDB.Var.i. A null feature gets the plain vector.
        if(phys != null && phys.isActive(SolidDB.Var.br.name()) ) {
            forceVecStr.appendSymbol(SolidDB.Var.i.symbol());
        }  
        result.add(loadStr.append(forceVecStr));
        return result;
    }
}
