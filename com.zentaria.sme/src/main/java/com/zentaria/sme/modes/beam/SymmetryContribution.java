/*
 * A contributing sub-feature that acts as its own variable maker. It declares input properties,
 * and in defineVariables turns each input into a right-hand-side variable, then defines a second,
 * additive variable from it on the feature selection. There are four inputs in 2D and eight in 3D,
 * and the extra ones are added under the same getNSDims() == 3 test in defineProperties and in
 * defineVariables. The variables ec, dO, dI and dL defined here are the ones ModalEquations reads.
 * It adds no weak terms itself, and its equation set is built around the enclosing solid feature.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.beam.FeatureEquationSet;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;

public class SymmetryContribution extends ApplFeature implements SubFeature, VariableMaker {
    public SymmetryContribution(ApplMode appMode) {
        // The resource bd supplies the tag, description and short name.
        super(SolidDB.Res.bd.name(), SolidDB.Res.bd.descr(), SolidDB.Res.bd.shortName(), appMode);
    }

    @Override
    public int[] getAxisIndices(ApplMode appMode, int fi) {
        // Axis index 1 is returned whatever mode or index is passed.
        return new int[]{1};
    }

    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature solidFeature, ApplMode appMode) {
        // Empty because this feature contributes only variables, through makeVariableMakers.
        return new FeatureMaker[0];
    }

    @Override
    public IApplFeature.Type getType() {
        // Contributing, whereas SymmetryFeature declares itself exclusive.
        return IApplFeature.Type.CONTRIBUTING;
    }

    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature phsFeature, ApplMode appMode) {
        // Returns itself, so defineVariables below runs as this feature's variable maker.
        return new VariableMaker[]{this};
    }

    @Override
    public LicenseType[] licenseRequirements() {
        return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
    }

    @Override
    protected SubFeature[] makeSubFeatures() {
        return new SubFeature[]{this};
    }

    @Override
    public void defineProperties(FeatureSetup stub, ApplMode appMode) {
        // Each property declared here is defined as an input variable under the same name in
        // defineVariables.
        stub.addVariable(SolidDB.Var.eb);
        stub.addVariable(SolidDB.Var.dN);
        if (appMode.getNSDims() == 3) {
            stub.addVariable(SolidDB.Var.dH);
            stub.addVariable(SolidDB.Var.dK);
        }
        stub.addVariable(SolidDB.Var.at);
        stub.addVariable(SolidDB.Var.gu);
        if (appMode.getNSDims() == 3) {
            stub.addVariable(SolidDB.Var.gs);
            stub.addVariable(SolidDB.Var.gt);
        }
    }

    @Override
    public void defineAllowedValues(FeatureSetup stub, ApplMode appMode) {
    }

    @Override
    public void defineVariables(Appl2Model mSource, ApplMode appMode, PhysicsFeature physFeature) {
        mSource.setSDim(appMode.getSDim(FrameType.material));
        VariableInfo info = mSource.newVariableInfo();
        // Inputs are hidden from plots and marked right-hand side; each defineVariable call is
        // passed info.copy() rather than info itself.
        info.doPlot(false).rightHandSide(true);
        Expression axialForceInput = mSource.defineVariable(SolidDB.Var.eb.name(), physFeature, info.copy());
        Expression momentZInput = mSource.defineVariable(SolidDB.Var.dN.name(), physFeature, info.copy());
        Expression axialStrainInput = mSource.defineVariable(SolidDB.Var.at.name(), physFeature, info.copy());
        Expression curvatureZInput = mSource.defineVariable(SolidDB.Var.gu.name(), physFeature, info.copy());
        // The four 3D inputs stay null in 2D, and they are read only inside the matching 3D branch
        // further down.
        Expression momentXInput = null;
        Expression momentYInput = null;
        Expression curvatureXInput = null;
        Expression curvatureYInput = null;
        if (appMode.getNSDims() == 3) {
            momentXInput = mSource.defineVariable(SolidDB.Var.dH.name(), physFeature, info.copy());
            momentYInput = mSource.defineVariable(SolidDB.Var.dK.name(), physFeature, info.copy());
            curvatureXInput = mSource.defineVariable(SolidDB.Var.gs.name(), physFeature, info.copy());
            curvatureYInput = mSource.defineVariable(SolidDB.Var.gt.name(), physFeature, info.copy());
        }
        VariableInfo info_st = mSource.newVariableInfo();
        // info_st and infot differ only in plotting: aq, hQ, hO and hP are not plotted, while ec,
        // dO, dI and dL are.
        info_st.doPlot(false).add(true).setHide(false).rightHandSide(false);
        VariableInfo infot = mSource.newVariableInfo();
        infot.doPlot(true).add(true).setHide(false).rightHandSide(false);
        // Each output is defined from one input on the feature selection, for example ec from the
        // eb input and dO from the dN input.
        mSource.defineVariable(SolidDB.Var.ec, axialForceInput, physFeature.selection(), infot.copy());
        mSource.defineVariable(SolidDB.Var.dO, momentZInput, physFeature.selection(), infot.copy());
        mSource.defineVariable(SolidDB.Var.aq, axialStrainInput, physFeature.selection(), info_st.copy());
        mSource.defineVariable(SolidDB.Var.hQ, curvatureZInput, physFeature.selection(), info_st.copy());
        if (appMode.getNSDims() == 3) {
            mSource.defineVariable(SolidDB.Var.dI, momentXInput, physFeature.selection(), infot.copy());
            mSource.defineVariable(SolidDB.Var.dL, momentYInput, physFeature.selection(), infot.copy());
            mSource.defineVariable(SolidDB.Var.hO, curvatureXInput, physFeature.selection(), info_st.copy());
            mSource.defineVariable(SolidDB.Var.hP, curvatureYInput, physFeature.selection(), info_st.copy());
        }
        // Clears the material SDim set at the start of this method.
        mSource.setSDim((SpaceDim) null);
    }

    @Override
    public void defineLayout(FeatureSetup stub, ApplMode appMode) {
    }

    @Override
    public void setDefaults(FeatureSetup stub, ApplMode appMode) {
    }

    @Override
    public void registerResources(FeatureSetup stub, ApplMode appMode) {
    }

    @Override
    public EquationSet createEquations(StudyFeature studyFeature, PhysicsFeature phsFeature, ApplMode appMode) {
        // The solid feature sits two containers up. If that object is not a PhysicsFeature, this
        // cast throws ClassCastException.
        PhysicsFeature solidFeature = (PhysicsFeature) phsFeature.getContainer().getContainer();
        return new FeatureEquationSet(studyFeature, solidFeature, phsFeature, appMode);
    }
}
