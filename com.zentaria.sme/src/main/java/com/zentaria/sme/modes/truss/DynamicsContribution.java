/*
 * Builds one weak-form term on the feature selection from SolidDB.Var.fx and SolidDB.Var.as,
 * subtracts a displacement term that depends on the study type, and scales the result by
 * SolidDB.Var.i.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * Weak equation contribution of the truss.
 */
public class DynamicsContribution implements FeatureMaker {

    /**
     * Adds the weak contribution on the feature selection, with inertial terms
     * for frequency and transient studies.
     * 
     * @param model
     *            the current model
     * @param env
     *            the environment
     * @param phys
     *            current feature
     */
    public void addToModel(Appl2Model model, ApplMode env, PhysicsFeature phys) {
        // The space dimension is set only while this method runs and is reset to null at its end.
        model.setSDim(env.getSDim(model.getFrame()));
        
    	Expression rho = model.getVar(SolidDB.Var.as);
        Expression mass = model.getVar(SolidDB.Var.fx).times(rho.test()).negate();
        Expression u = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
        Expression dampingOp = model.getVar(SolidDB.Var.eP);
        Expression crossSectOp = model.getVar(SolidDB.Var.i);
        // Eigenfrequency and frequency studies are checked first. A study matching either one gets
        // the ApiVar.i squared term, the transient second-derivative term is used only when
        // neither matches, and any other study keeps only the first term.
        if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[]{ComAnalysisID.Eigenfrequency, ComAnalysisID.Frequency})) {
            // Eigenfrequency or frequency domain
            mass = mass.minus(model.getVar(VariableDB.ApiVar.i).pow("2").times(dampingOp).times(u.dot(u.test())));
        } else if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[]{ComAnalysisID.Transient})) {
            mass = mass.minus(dampingOp.times(u.timeDerivative(env.getSDim(model.getFrame())).timeDerivative(env.getSDim(model.getFrame())).dot(u.test())));
        }
        // Multiplying by SolidDB.Var.i, which TrussCrossSection defines per feature, scales both
        // the first term and the study-dependent term.
        model.addWeakContribution(mass.times(crossSectOp), phys.selection(), new boolean[]{});
        model.setSDim((SpaceDim) null);
    }
    
    public void postProcess(Appl2Model model, ApplMode env, PhysicsFeature ft) {
    	;
    }
    
}
