/*
 * Defines the derived result variables of the beam mode on the feature's selection, building each
 * as an Expression from the displacement and rotation dependent variables and section quantities
 * read from SolidDB, then registering it with defineVar into one of several result groups. The
 * model's space dimension is set first and cleared at the end, and several variables are read back
 * with getVar after being defined, so the order of definitions matters. Branches on nsDims add the
 * out-of-plane terms in 3D, and frequency and eigenfrequency studies get extra amplitude, phase
 * and harmonic-derivative variables.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.BeamKinematics;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.applapi.variables.DependentVariable;

public class ModeVariables implements VariableMaker {
    /**
     * Each defineVar call returns an expression for the new variable that later lines chain
     * arithmetic onto, so defineVar(X, a, ...).divide(area) stores a in X and passes on X/area.
     */
    public void defineVariables(Appl2Model model, ApplMode appMode, PhysicsFeature pf) {
        // Sets the space dimension used by the Expression arithmetic below; it is reset to null at
        // the end of the method.
        model.setSDim(appMode.getSDim(model.getFrame()));
        int nsDims = appMode.getNSDims();
        // Result groups the variables are filed under; only bvar sums its contributions, through
        // useSum(true).
        VariableInfo defvars = model.variableInfo().group(SolidDB.Res.eg.name());
        VariableInfo res = model.variableInfo().group(SolidDB.Res.ee.name());
        VariableInfo discvar = model.variableInfo().group(SolidDB.Res.er.name());
        VariableInfo geomvar = model.variableInfo().group(SolidDB.Res.ep.name());
        VariableInfo matvar = model.variableInfo().group(SolidDB.Res.eq.name());
        VariableInfo bvar = model.variableInfo().group(SolidDB.Res.en.name()).useSum(true);
        VariableInfo init = model.variableInfo().group(SolidDB.Res.eh.name());
        VariableInfo elabvar = model.variableInfo().group(SolidDB.Res.em.name());
        DependentVariable disp = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
        DependentVariable rot = model.getDependentVariable(PhysicalQuantityID.PLANEANGLE);
        Expression axialStrain = BeamKinematics.axialStrain(model);
        Expression curvature = BeamKinematics.curvature(model);
        // Curvature is split by component: index 0 is used as twist, 1 and 2 as the y and z
        // curvature; of the curvature gradient only components 1 and 2 are used.
        Expression twist = ExpressionUtil.components(curvature)[0];
        Expression curvatureY = ExpressionUtil.components(curvature)[1];
        Expression curvatureZ = ExpressionUtil.components(curvature)[2];
        Expression curvatureGradient = BeamKinematics.curvatureGradient(model);
        Expression cxx = ExpressionUtil.components(curvatureGradient)[1];
        Expression cyy = ExpressionUtil.components(curvatureGradient)[2];
        Expression thickin = model.getVar(SolidDB.Var.aT);
        // These two stay null unless nsDims is 3; their uses below sit inside nsDims == 3 blocks
        // or the else branch of the 2D stress-point test.
        Expression thicksheraer = null;
        Expression area = model.getVar(SolidDB.Var.i);
        Expression thickrayleigh = null;
        Expression crossecscale = model.getVar(SolidDB.Var.cy);
        if (nsDims == 3) {
            thicksheraer = model.getVar(SolidDB.Var.eg);
            thickrayleigh = model.getVar(SolidDB.Var.cx);
        }

        // Extra variables only for frequency and eigenfrequency studies, where disp and rot are
        // handled as complex values through abs and arg, and omega is the ApiVar.h variable.
        if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[]{ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency})) {
            Expression omega = model.getVar(VariableDB.ApiVar.h);
            Expression imagUnit = new Expression("j");
            Expression dispAbs = ExpressionUtil.function("abs", new Expression[]{disp});
            Expression dispAmp = model.defineVar(SolidDB.Var.hw, dispAbs, pf.selection(), defvars);
            // Amplitudes are multiplied by omega twice by chaining the returned variables: hC =
            // omega·hw and hI = omega·hC; rotation follows the same pattern with hx, hD and hJ.
            Expression dsp_res = model.defineVar(SolidDB.Var.hC, omega.times(dispAmp), pf.selection(), res);
            model.defineVar(SolidDB.Var.hI, omega.times(dsp_res), pf.selection(), res);
            Expression rotAbs = ExpressionUtil.function("abs", new Expression[]{rot});
            Expression rp_res = model.defineVar(SolidDB.Var.hx, rotAbs, pf.selection(), defvars);
            Expression rps_res = model.defineVar(SolidDB.Var.hD, omega.times(rp_res), pf.selection(), res);
            model.defineVar(SolidDB.Var.hJ, omega.times(rps_res), pf.selection(), res);
            // Phase in degrees within [0, 360): arg is wrapped with mod 2*pi and scaled by 180/pi;
            // for arg = -pi/2 this gives 3*pi/2, that is 270 degrees.
            Expression dispPhase = ExpressionUtil.function("mod", new Expression[]{ExpressionUtil.function("arg", new Expression[]{disp}), new Expression("2*pi")}).times("180/pi");
            // Despite its name rp_resph holds the displacement phase hy, and dsp_resph below holds
            // the rotation phase hz.
            Expression rp_resph = model.defineVar(SolidDB.Var.hy, dispPhase, pf.selection(), defvars);
            // Shifted phases wrap again at 360, so a phase of 270 gives 0 for the +90 variable and
            // 90 for the +180 variable.
            Expression dispPhase90 = ExpressionUtil.function("mod", new Expression[]{rp_resph.plus("90"), new Expression("360")});
            model.defineVar(SolidDB.Var.hE, dispPhase90, pf.selection(), res);
            Expression dispPhase180 = ExpressionUtil.function("mod", new Expression[]{rp_resph.plus("180"), new Expression("360")});
            model.defineVar(SolidDB.Var.hK, dispPhase180, pf.selection(), res);
            Expression rotPhase = ExpressionUtil.function("mod", new Expression[]{ExpressionUtil.function("arg", new Expression[]{rot}), new Expression("2*pi")}).times("180/pi");
            Expression dsp_resph = model.defineVar(SolidDB.Var.hz, rotPhase, pf.selection(), defvars);
            Expression rotPhase90 = ExpressionUtil.function("mod", new Expression[]{dsp_resph.plus("90"), new Expression("360")});
            model.defineVar(SolidDB.Var.hF, rotPhase90, pf.selection(), res);
            Expression rotPhase180 = ExpressionUtil.function("mod", new Expression[]{dsp_resph.plus("180"), new Expression("360")});
            model.defineVar(SolidDB.Var.hL, rotPhase180, pf.selection(), res);
            // Harmonic time derivatives of the amplitudes: velocity multiplies by j·omega,
            // acceleration by -omega squared.
            Expression velocity = imagUnit.times(omega).times(disp);
            model.defineVar(SolidDB.Var.hA, velocity, pf.selection(), res);
            Expression angularVelocity = imagUnit.times(omega).times(rot);
            model.defineVar(SolidDB.Var.hB, angularVelocity, pf.selection(), res);
            Expression acceleration = omega.pow("2").times(disp).negate();
            model.defineVar(SolidDB.Var.hG, acceleration, pf.selection(), res);
            Expression angularAcceleration = omega.pow("2").times(rot).negate();
            model.defineVar(SolidDB.Var.hH, angularAcceleration, pf.selection(), res);
        }

        // Norms of the real parts, defined for every study type, unlike the frequency-only block
        // above.
        Expression realDisp = ExpressionUtil.function("real", new Expression[]{disp}).norm();
        model.defineVar(SolidDB.Var.V, realDisp, pf.selection(), defvars);
        Expression realRot = ExpressionUtil.function("real", new Expression[]{rot}).norm();
        model.defineVar(SolidDB.Var.gw, realRot, pf.selection(), defvars);
        Expression torsionStress = null;
        // gF exists only in 3D, as |real(dI)| divided by hk; torsionStress stays null otherwise
        // and is added only in the 3D shear branch.
        if (nsDims == 3) {
            Expression regn = model.getVar(SolidDB.Var.dI);
            Expression reg4varn = model.getVar(SolidDB.Var.hk);
            Expression reg2varn = ExpressionUtil.function("real", new Expression[]{regn});
            Expression disc = ExpressionUtil.function("abs", new Expression[]{reg2varn}).divide(reg4varn);
            torsionStress = model.defineVar(SolidDB.Var.gF, disc, pf.selection(), discvar);
        }

        // Chain of three variables: gJ holds the negated product of thickin, crossecscale and cyy,
        // gB holds gJ/area, and gC holds gB times gS; gH is then the absolute real part of gC,
        // plus gF in 3D.
        Expression shearForce = thickin.times(crossecscale).times(cyy).negate();
        Expression meanShear = model.defineVar(SolidDB.Var.gJ, shearForce, pf.selection(), geomvar).divide(area);
        Expression shearScaled = model.defineVar(SolidDB.Var.gB, meanShear, pf.selection(), discvar).times(model.getVar(SolidDB.Var.gS));
        Expression shearStress = model.defineVar(SolidDB.Var.gC, shearScaled, pf.selection(), discvar);
        Expression shearStressReal = ExpressionUtil.function("real", new Expression[]{shearStress});
        Expression shearStressAbs = ExpressionUtil.function("abs", new Expression[]{shearStressReal});
        if (nsDims == 2) {
            model.defineVar(SolidDB.Var.gH, shearStressAbs, pf.selection(), discvar);
        } else if (nsDims == 3) {
            Expression totalShear = shearStressAbs.plus(torsionStress);
            model.defineVar(SolidDB.Var.gH, totalShear, pf.selection(), discvar);
            // Second shear direction in 3D, built like the first but from thickrayleigh, cxx
            // without negation and the factor gT; gI also adds gF.
            Expression shearFactor2 = model.getVar(SolidDB.Var.gT);
            Expression shearForce2 = thickin.times(thickrayleigh).times(cxx);
            Expression meanShear2 = model.defineVar(SolidDB.Var.gK, shearForce2, pf.selection(), geomvar).divide(area);
            Expression shearScaled2 = model.defineVar(SolidDB.Var.gD, meanShear2, pf.selection(), discvar).times(shearFactor2);
            Expression shearStress2 = model.defineVar(SolidDB.Var.gE, shearScaled2, pf.selection(), discvar);
            Expression shearStress2Real = ExpressionUtil.function("real", new Expression[]{shearStress2});
            Expression shearStress2Total = ExpressionUtil.function("abs", new Expression[]{shearStress2Real}).plus(torsionStress);
            model.defineVar(SolidDB.Var.gI, shearStress2Total, pf.selection(), discvar);
        }

        // fy = ec/area is added to the bending term at every stress point below.
        Expression axialStressExpr = model.getVar(SolidDB.Var.ec).divide(area);
        Expression axialStress = model.defineVar(SolidDB.Var.fy, axialStressExpr, pf.selection(), discvar);
        model.defineVar(SolidDB.Var.as, axialStrain, pf.selection(), matvar);
        // Normal stress at each stress evaluation point of the cross section
        if (nsDims == 2) {
            // Point k uses component k of hs: -dO·y/crossecscale plus fy; e.g. dO = 10, y = 0.1,
            // crossecscale = 0.5 and fy = 3 give -2 + 3 = 1.
            Expression stressPointY = model.getVar(SolidDB.Var.hs);
            Expression bendingMomentZ = model.getVar(SolidDB.Var.dO);
            Expression bendingStress1 = bendingMomentZ.times(stressPointY.component(new int[]{0}).toString()).divide(crossecscale).negate();
            Expression normalStress1 = model.defineVar(SolidDB.Var.fb, bendingStress1, pf.selection(), discvar).plus(axialStress);
            Expression totalStress1 = model.defineVar(SolidDB.Var.eS, normalStress1, pf.selection(), discvar);
            Expression realStress1 = ExpressionUtil.function("real", new Expression[]{totalStress1});
            Expression absStress1 = ExpressionUtil.function("abs", new Expression[]{realStress1});
            Expression bendingStress2 = bendingMomentZ.times(stressPointY.component(new int[]{1}).toString()).divide(crossecscale).negate();
            Expression normalStress2 = model.defineVar(SolidDB.Var.fc, bendingStress2, pf.selection(), discvar).plus(axialStress);
            Expression totalStress2 = model.defineVar(SolidDB.Var.eT, normalStress2, pf.selection(), discvar);
            Expression realStress2 = ExpressionUtil.function("real", new Expression[]{totalStress2});
            Expression absStress2 = ExpressionUtil.function("abs", new Expression[]{realStress2});
            // fw is the larger absolute real stress of the two points in 2D; the 3D branch takes
            // the maximum over four points.
            Expression maxes = ExpressionUtil.function("max", new Expression[]{absStress1, absStress2});
            model.defineVar(SolidDB.Var.fw, maxes, pf.selection(), discvar);
        } else {
            // Each of the four points also adds dL times component k of hv over thickrayleigh,
            // with no minus sign on that term.
            Expression stressPointY = model.getVar(SolidDB.Var.hs);
            Expression stressPointZ = model.getVar(SolidDB.Var.hv);
            Expression bendingMomentY = model.getVar(SolidDB.Var.dL);
            Expression bendingMomentZ = model.getVar(SolidDB.Var.dO);
            Expression bendingStress1 = bendingMomentZ.times(stressPointY.component(new int[]{0}).toString()).divide(crossecscale).negate()
                    .plus(bendingMomentY.times(stressPointZ.component(new int[]{0}).toString()).divide(thickrayleigh));
            Expression normalStress1 = model.defineVar(SolidDB.Var.fb, bendingStress1, pf.selection(), discvar).plus(axialStress);
            Expression totalStress1 = model.defineVar(SolidDB.Var.eS, normalStress1, pf.selection(), discvar);
            Expression realStress1 = ExpressionUtil.function("real", new Expression[]{totalStress1});
            Expression absStress1 = ExpressionUtil.function("abs", new Expression[]{realStress1});
            Expression bendingStress2 = bendingMomentZ.times(stressPointY.component(new int[]{1}).toString()).divide(crossecscale).negate()
                    .plus(bendingMomentY.times(stressPointZ.component(new int[]{1}).toString()).divide(thickrayleigh));
            Expression normalStress2 = model.defineVar(SolidDB.Var.fc, bendingStress2, pf.selection(), discvar).plus(axialStress);
            Expression totalStress2 = model.defineVar(SolidDB.Var.eT, normalStress2, pf.selection(), discvar);
            Expression realStress2 = ExpressionUtil.function("real", new Expression[]{totalStress2});
            Expression absStress2 = ExpressionUtil.function("abs", new Expression[]{realStress2});
            Expression bendingStress3 = bendingMomentZ.times(stressPointY.component(new int[]{2}).toString()).divide(crossecscale).negate()
                    .plus(bendingMomentY.times(stressPointZ.component(new int[]{2}).toString()).divide(thickrayleigh));
            Expression normalStress3 = model.defineVar(SolidDB.Var.fd, bendingStress3, pf.selection(), discvar).plus(axialStress);
            Expression totalStress3 = model.defineVar(SolidDB.Var.eU, normalStress3, pf.selection(), discvar);
            Expression realStress3 = ExpressionUtil.function("real", new Expression[]{totalStress3});
            Expression absStress3 = ExpressionUtil.function("abs", new Expression[]{realStress3});
            Expression bendingStress4 = bendingMomentZ.times(stressPointY.component(new int[]{3}).toString()).divide(crossecscale).negate()
                    .plus(bendingMomentY.times(stressPointZ.component(new int[]{3}).toString()).divide(thickrayleigh));
            Expression normalStress4 = model.defineVar(SolidDB.Var.fe, bendingStress4, pf.selection(), discvar).plus(axialStress);
            Expression totalStress4 = model.defineVar(SolidDB.Var.eV, normalStress4, pf.selection(), discvar);
            Expression realStress4 = ExpressionUtil.function("real", new Expression[]{totalStress4});
            Expression absStress4 = ExpressionUtil.function("abs", new Expression[]{realStress4});
            // The four absolute values are combined by nested two-argument max calls.
            Expression max12 = ExpressionUtil.function("max", new Expression[]{absStress1, absStress2});
            Expression max123 = ExpressionUtil.function("max", new Expression[]{max12, absStress3});
            Expression maxes = ExpressionUtil.function("max", new Expression[]{max123, absStress4});
            model.defineVar(SolidDB.Var.fw, maxes, pf.selection(), discvar);
        }

        // Reads back fw and gH defined above in either branch, so those definitions must come
        // before this point.
        Expression maxNormalStress = model.getVar(SolidDB.Var.fw);
        Expression normalSquared = maxNormalStress.times(maxNormalStress);
        Expression shearY = model.getVar(SolidDB.Var.gH);
        // Equivalent stress sqrt(fw² + 3·gH²), with 3·gI² added in 3D; e.g. fw = 100 and gH = 10
        // give sqrt(10300) ≈ 101.5.
        Expression stressSum = normalSquared.plus(shearY.times(shearY).times("3"));
        Expression vonMises;
        if (nsDims == 2) {
            vonMises = ExpressionUtil.function("sqrt", new Expression[]{stressSum});
        } else {
            Expression shearZ = model.getVar(SolidDB.Var.gI);
            Expression stressSum3 = stressSum.plus(shearZ.times(shearZ).times("3"));
            vonMises = ExpressionUtil.function("sqrt", new Expression[]{stressSum3});
        }
        model.defineVar(SolidDB.Var.dm, vonMises, pf.selection(), discvar);
        // Section forces use the corrected strain measures: ef = thickin·area·strain and dP =
        // thickin·crossecscale·curvatureZ, with dM and dJ added in 3D.
        Expression axialStrainCorr = correctField(model, appMode, pf, axialStrain);
        Expression axialForce = thickin.times(area).times(axialStrainCorr);
        model.defineVar(SolidDB.Var.ef, axialForce, pf.selection(), geomvar);
        Expression curvatureZCorr = correctField(model, appMode, pf, curvatureZ);
        Expression momentZ = thickin.times(crossecscale).times(curvatureZCorr);
        model.defineVar(SolidDB.Var.dP, momentZ, pf.selection(), geomvar);
        if (nsDims == 3) {
            Expression curvatureYCorr = correctField(model, appMode, pf, curvatureY);
            Expression momentY = thickin.times(thickrayleigh).times(curvatureYCorr);
            model.defineVar(SolidDB.Var.dM, momentY, pf.selection(), geomvar);
            Expression torsionConstant = model.getVar(SolidDB.Var.cB);
            Expression twistCorr = correctField(model, appMode, pf, twist);
            // Torque is thickin·cB/(thicksheraer + 1)/2 times twist; e.g. thickin = 2, cB = 3 and
            // thicksheraer = 0.5 give 2·3/1.5/2 = 2 times twist.
            Expression torque = thickin.times(torsionConstant).divide(thicksheraer.plus("1")).divide("2").times(twistCorr);
            model.defineVar(SolidDB.Var.dJ, torque, pf.selection(), geomvar);
        }

        // eJ is reacf of the displacement, as a vector on the feature's selection; reacf of rot
        // becomes an out-of-plane vector in 2D.
        Expression reactionForceExpr = ExpressionUtil.asVector(ExpressionUtil.function("reacf", new Expression[]{disp}));
        Expression reactionForce = model.defineVar(SolidDB.Var.eJ, reactionForceExpr, pf.selection(), bvar);
        Expression reactionMoment = ExpressionUtil.function("reacf", new Expression[]{rot});
        if (nsDims == 2) {
            reactionMoment = ExpressionUtil.outOfPlane(reactionMoment);
        }

        Selection sel = null;

        // Points adjacent to the feature's edges, without the feature's selection filter
        try {
            // History recording is switched off while the selection copy is edited, and the
            // finally block switches it back on even if copy or geom throws.
            appMode.getModel().hist().disable();
            Selection origselold = pf.selection();
            // The copy is unlocked and its filter cleared so it can be re-pointed while
            // pf.selection() itself stays unchanged.
            sel = (Selection)origselold.copy();
            sel.setLocked(false);
            sel.setSelectionFilter(null);
            sel.geom(origselold.geom(), 1, 0, new String[]{"exterior", "interior"}).set(origselold.entities(1));
        } finally {
            appMode.getModel().hist().enable();
        }

        // eO is first defined on the adjacent points as the reaction moment alone, then defined
        // again on the feature's selection with the moment-arm term added.
        model.defineVar(SolidDB.Var.eO, reactionMoment, sel, bvar);
        // Moment arm is material coordinates plus displacement minus the reference point eL; arm ×
        // eJ plus the reaction moment gives eO, e.g. arm (1,0,0) and force (0,2,0) add (0,0,2).
        Expression position = ExpressionUtil.coordinates(appMode.getSDim(FrameType.material), false).plus(disp);
        Expression refPoint = new Expression(appMode.getSDim(FrameType.spatial), new VariableScope(model), SolidDB.Var.eL.name(), SolidDB.Var.eL.size());
        Expression totalMoment = position.minus(new Expression(appMode.getSDim(FrameType.material), null, refPoint.getValues()))
                .cross(reactionForce).plus(reactionMoment);
        model.defineVar(SolidDB.Var.eO, totalMoment, pf.selection(), bvar);
        // hh sums generalized force times strain: dX·axialStrain + dO·curvatureZ, plus dI·twist
        // and dL·curvatureY in 3D, using the uncorrected strains.
        Expression energy = model.getVar(SolidDB.Var.dX).times(axialStrain).plus(model.getVar(SolidDB.Var.dO).times(curvatureZ));
        if (nsDims == 3) {
            Expression torsionEnergy = model.getVar(SolidDB.Var.dI).times(twist);
            Expression bendingEnergyY = model.getVar(SolidDB.Var.dL).times(curvatureY);
            energy = energy.plus(torsionEnergy).plus(bendingEnergyY);
        }

        model.defineVar(SolidDB.Var.hh, energy, pf.selection(), init);
        // eM = sqrt(crossecscale/area), and in 3D eN = sqrt(thickrayleigh/area); e.g. crossecscale
        // = 8 and area = 2 give 2.
        Expression gyrationZ = ExpressionUtil.function("sqrt", new Expression[]{crossecscale.divide(area)});
        model.defineVar(SolidDB.Var.eM, gyrationZ, pf.selection(), elabvar);
        if (nsDims == 3) {
            Expression gyrationY = ExpressionUtil.function("sqrt", new Expression[]{thickrayleigh.divide(area)});
            model.defineVar(SolidDB.Var.eN, gyrationY, pf.selection(), elabvar);
        }

        // Clears the space dimension set at the start; it must stay after the last defineVar.
        model.setSDim((SpaceDim)null);
    }

    // Applies the analysis-dependent factor to a field: the ApiVar.i factor in frequency domain studies
    private Expression correctField(Appl2Model model, ApplMode appMode, PhysicsFeature pf, Expression field_to_correct) {
        // Uses the same study test as the frequency block; otherwise the field is returned
        // unscaled, with its dimension set from the current frame's space dimension.
        return PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[]{ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency}) ? field_to_correct.times(model.getVar(VariableDB.ApiVar.i)) : field_to_correct.withDims(appMode.getSDim(model.getFrame()));
    }
}
