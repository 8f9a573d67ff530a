/*
 * Sets up an interface for a single concentration field that can be solved in stationary,
 * transient or frequency studies. Its child modes come from ChemDomainMode, and its equations come
 * from MassTransportEquations with all three flags false. It lists itself among its variable
 * makers, so the framework's call to defineVariables adds a placeholder rate for each
 * concentration field next to the standard variables. Solver suggestions come only from the shared
 * transport defaults. No license types are demanded per study or dimension; the license list is
 * filled by allowsIEsForLicenses instead.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.equations.MassTransportEquations;
import com.zentaria.transport.util.MassTransportDB.Var;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.transport.util.SolverSuggestions;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.ScalingSysLicenses;

import java.util.List;

public class ConcentrationMode extends ApplMode implements VariableMaker {
    public ConcentrationMode() {
    }

    protected ApplModeFactory getApplModeFactory() {
        return new ChemDomainMode();
    }

    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
        // A null field means the caller wants the default, which is the concentration field looked
        // up by its field name. That field, the default level and this mode's space dimension
        // count then build the info.
        if (field == null) {
            field = this.getApplField(PhysicalQuantityID.CONCENTRATION.fieldName());
        }

        return new FieldDiscretizationInfo(field, CommonDiscretizationInfo.Levels.DEFAULT.level(), this.getNSDims());
    }

    public FeatureMaker[] getFeatureMakers() throws FlException {
        return new FeatureMaker[0];
    }

    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[]{new StandardVariableMaker(), this};
    }

    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Frequency};
    }

    protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
        return new LicenseType[0];
    }

    // adds a zero reaction rate variable for every concentration field that has a first component
    public void defineVariables(Appl2Model model, ApplMode physicsInterface, PhysicsFeature feature) {
        PhysicalQuantityID quantity = PhysicalQuantityID.CONCENTRATION;
        // The loop reads names and fields in parallel by index, so it relies on names having at
        // least as many entries as fields.
        String[] names = ApplModeUtil.getVariableNames(physicsInterface, quantity);
        Expression[] fields = model.fields(quantity);

        for(int i = 0; i < fields.length; ++i) {
            // A field whose first component renders as an empty string is skipped, so no group or
            // variable is created for it.
            if (!fields[i].component(new int[]{0}).toString().isEmpty()) {
                String group = MassTransportDB.Res.aU.descr() + "#" + names[i];
                VariableInfo info = model.variableInfo().group(group);
                // For a variable name c the new variable is _c. It is set to the constant 0 on the
                // whole selection of the model mode and tagged with the reaction-rate quantity in
                // its group.
                model.addVariable(Var.bq, "_" + names[i], new Expression("0"), physicsInterface.getModelApplMode().selection(), new VariableInfo[]{info.add(true).id(com.zentaria.model.applapi.PhysicalQuantityID.REACTIONRATE)});
            }
        }

    }

    public EquationSet getEquations(StudyFeature feature) {
        return new MassTransportEquations(this, feature, false, false, false);
    }

    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String study) {
        AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
        SolverSuggestions.addDefaults(suggestion, physics, study, this);
        return new AutoSolverSuggestion[]{suggestion};
    }

    public boolean allowsIEsForLicenses(List<License> licenses) {
        // The incoming list is emptied first, so on return it holds exactly the mass transport
        // license, whatever the caller passed in.
        licenses.clear();
        licenses.add(ScalingSysLicenses.MASS_TRANSPORT);
        return true;
    }
}
