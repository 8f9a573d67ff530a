/*
 * Builds one weak-form expression for the beam feature's selection and adds it to the model. The
 * stiffness part multiplies the variables ec and dO by axial strain and a curvature component from
 * BeamKinematics. In 3D it also multiplies dL and dI by the other two curvature components. The
 * sum is then negated. An inertia term is subtracted only when the study has an eigenfrequency,
 * frequency or transient analysis: the first two use ω², the transient case uses second time
 * derivatives. The material-frame SDim is set on the model for the whole build and cleared at the
 * end.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.BeamKinematics;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

public class ModalEquations implements FeatureMaker {
    @Override
    public void addToModel(Appl2Model mSource, ApplMode appMode, PhysicsFeature physFeature) {
        // Must come before the getVar and BeamKinematics calls so the expressions below are built
        // against the material-frame dimension.
        mSource.setSDim(appMode.getSDim(FrameType.material));
        Expression res = new Expression("0");
        Expression xx = BeamKinematics.axialStrain(mSource);
        Expression e11 = mSource.getVar(SolidDB.Var.ec);
        Expression duxdx = e11.times(xx.transpose());
        Expression res2 = res.plus(duxdx);
        Expression yy = BeamKinematics.curvature(mSource);
        // Curvature component 2 enters in every dimension, while components 1 and 0 are added only
        // in the 3D branch. A 2D model therefore ends with res3 = ec·axialStrainᵀ +
        // dO·curvature[2]ᵀ.
        Expression y = ExpressionUtil.components(yy)[2];
        Expression e22 = mSource.getVar(SolidDB.Var.dO);
        Expression doydy = e22.times(y.transpose());
        Expression res3 = res2.plus(doydy);
        if (appMode.getNSDims() == 3) {
            Expression y2 = ExpressionUtil.components(yy)[1];
            Expression e23 = mSource.getVar(SolidDB.Var.dL);
            Expression doydz = e23.times(y2.transpose());
            Expression res4 = res3.plus(doydz);
            Expression x = ExpressionUtil.components(yy)[0];
            Expression e13 = mSource.getVar(SolidDB.Var.dI);
            Expression dozdx = e13.times(x.transpose());
            res3 = res4.plus(dozdx);
        }
        // The negated stiffness sum is the starting value, and inertia terms are subtracted from
        // it, so a study with none of the checked analyses keeps only this part.
        Expression sigma = res3.negate();
        Expression u = mSource.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
        Expression phi = mSource.getDependentVariable(PhysicalQuantityID.PLANEANGLE);
        Expression rho = mSource.getVar(SolidDB.Var.eP);
        Expression h = mSource.getVar(SolidDB.Var.i);
        Expression sx = mSource.getVar(SolidDB.Var.cx);
        Expression sy = mSource.getVar(SolidDB.Var.cy);
        // Eigenfrequency or frequency takes precedence; the transient branch is tested only when
        // neither is present.
        if (PlotUtil.hasAnalysis(mSource.getStudy(), mSource.getApplMode(), new AnalysisID[]{ComAnalysisID.Eigenfrequency, ComAnalysisID.Frequency})) {
            Expression om = mSource.getVar(VariableDB.ApiVar.i);
            Expression udotudot = om.pow("2").times(rho).times(h).times(u.dot(u.transpose()));
            sigma = sigma.minus(udotudot);
            if (appMode.getNSDims() == 3) {
                // The rotational name is built by appending the letter l to the first component
                // name of the plane-angle variable.
                Expression l = new Expression(phi.getValues()[0] + "l");
                Expression rdotrdot = om.pow("2").times(rho).times(sx.plus(sy)).times(l.times(l.transpose()));
                sigma = sigma.minus(rdotrdot);
            }
        } else if (PlotUtil.hasAnalysis(mSource.getStudy(), mSource.getApplMode(), new AnalysisID[]{ComAnalysisID.Transient})) {
            // Same mass term as the frequency branch, except that eP·i multiplies the second time
            // derivative of displacement in place of ω².
            Expression udotudot2 = rho.times(h).times(u.timeDerivative(appMode.getSDim(mSource.getFrame())).timeDerivative(appMode.getSDim(mSource.getFrame())).dot(u.transpose()));
            sigma = sigma.minus(udotudot2);
            if (appMode.getNSDims() == 3) {
                Expression l2 = new Expression(phi.getValues()[0] + "l");
                Expression rdotrdot2 = rho.times(sx.plus(sy)).times(l2.timeDerivative(appMode.getSDim(mSource.getFrame())).timeDerivative(appMode.getSDim(mSource.getFrame())).dot(l2.transpose()));
                sigma = sigma.minus(rdotrdot2);
            }
        }
        // Weak order 6 is fixed here, in the material frame.
        VariableInfo info = mSource.weakInfo(6, FrameType.material);
        mSource.addWeak(sigma, physFeature.selection(), info);
        // Reset to null so the material SDim does not stay set on the shared model after this
        // feature.
        mSource.setSDim((SpaceDim) null);
    }

    /**
     * Does nothing; every contribution of this maker is added in addToModel.
     */
    @Override
    public void initModel(Appl2Model mSource, ApplMode appMode, PhysicsFeature physFeature) {
    }
}
