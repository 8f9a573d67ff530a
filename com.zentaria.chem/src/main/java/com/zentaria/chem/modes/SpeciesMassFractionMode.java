/*
 * Defines a spatial-frame mode whose discretized field is mass fraction, solved with concentrated
 * species equations for stationary, transient and frequency studies. The mode is also its own
 * variable maker: getVariableMakers returns the standard maker plus this object, and
 * defineVariables adds a zero-valued bq variable for each mass fraction field whose first
 * component is non-empty. It also supplies one auto-solver suggestion, completed by a shared
 * utility, and reports the mass transport license for allowsIEsForLicenses.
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
import com.zentaria.applapi.variables.FieldVariable;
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
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.ScalingSysLicenses;

import java.util.List;

public class SpeciesMassFractionMode extends ApplMode implements VariableMaker {

   
	protected ApplModeFactory getApplModeFactory() {
        return new ChemMassFractionMode();
    }

    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

	public IDiscretizationInfo getDiscretizationInfo(IApplField appl_field) {
        // A null field falls back to the mass fraction field looked up by name; discretization is
        // linear in the mode's space dimension count.
        if (appl_field == null) {
            appl_field = this.getApplField(PhysicalQuantityID.MASSFRACTION.fieldName());
        }
        return new FieldDiscretizationInfo(appl_field, CommonDiscretizationInfo.Levels.LINEAR.value(), this.getNSDims());
    }

    public FeatureMaker[] getFeatureMakers() throws FlException {
        return new FeatureMaker[0];
    }

    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[] { new StandardVariableMaker() ,this };
    }

    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Frequency };
    }
    
    /**
     * Both arguments are ignored, so the same three licenses apply to any analysis and frame.
     */
    protected LicenseType[] licenseRequirements(AnalysisID analysis_id, SDimType frame_type) {
        return new LicenseType[] { LicenseType.CHEM, LicenseType.CFD, LicenseType.BATTERIES };
    }
    
    /**
     * var_names and nodal_vars are indexed together, so the field at index i is named by
     * var_names[i].
     */
    public void defineVariables(Appl2Model appl_model, ApplMode parent_mode, PhysicsFeature parent_feat) {
        PhysicalQuantityID field_id = PhysicalQuantityID.MASSFRACTION;
        String[] var_names = ApplModeUtil.getVariableNames(parent_mode, field_id);
        FieldVariable[] nodal_vars = appl_model.getFieldVariables(field_id);
        for (int field_index = 0; field_index < nodal_vars.length; field_index++) {
            // Fields whose component 0 is empty are skipped and get no variable.
            if (!nodal_vars[field_index].component(new int[] { 0 }).isEmpty()) {
                // Example: for a species named w, the group name is Res.aU's description followed
                // by "#w", and the bq variable gets the suffix "_w".
                String domain_sel_name = new StringBuilder().append(MassTransportDB.Res.aU.descr()).append("#").append(var_names[field_index]).toString();
                VariableInfo var_info = appl_model.variableInfo().group(domain_sel_name);
                // The variable is the expression "0" over the whole mode selection, marked as a
                // mass source within its species group.
                appl_model.addVariable(MassTransportDB.Var.bq, new StringBuilder().append("_").append(var_names[field_index]).toString(), new Expression("0"), parent_mode.getModelApplMode().selection(), new VariableInfo[] { var_info.add(true).id(com.zentaria.model.applapi.PhysicalQuantityID.MASSSOURCE) });
            }
        }
    }
    
    public EquationSet getEquations(StudyFeature study_feat) {
        return new com.zentaria.transport.b.ConcentratedSpeciesEquations(this, study_feat, false, false, false, false);
    }

    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String solver_sequence) {
        // Exactly one suggestion is made, then filled in from the physics and solver sequence by
        // SolverSuggestionUtil.
        AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
        SolverSuggestionUtil.finishSuggestion(suggestion, physics, solver_sequence, this);
        return new AutoSolverSuggestion[] { suggestion };
    }
        
    /**
     * The caller's list is cleared and refilled with MASS_TRANSPORT alone, so its previous
     * contents are lost; the method always returns true.
     */
    public boolean allowsIEsForLicenses(List<License> feature_licenses) {
        feature_licenses.clear();
        feature_licenses.add(ScalingSysLicenses.MASS_TRANSPORT);
        return true;
    }
}
