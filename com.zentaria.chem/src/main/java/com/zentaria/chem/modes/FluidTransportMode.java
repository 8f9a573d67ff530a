/*
 * Fluid-flow mode for 2D, 3D and 2D-axisymmetric geometry that always works in the spatial frame
 * and allows only stationary and transient analyses. It acts as one of its own variable makers:
 * getVariableMakers returns a StandardVariableMaker followed by this, which is how defineVariables
 * gets called. Discretization defaults to the quadratic level for the velocity field, and
 * automatic solver suggestions are built from the velocity and pressure names.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.equations.ModeEquations;
import com.zentaria.transport.util.FluidDiscretizationInfo;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class FluidTransportMode extends ApplMode implements VariableMaker {
	public SDimType[] supportedSDim() {
        // 1D is not among the supported dimension types.
        return new SDimType[]{SDimType.TWOD, SDimType.THREED, SDimType.AXI2D};
    }

    protected ApplModeFactory getApplModeFactory() {
       // Returns a new FluidApplMode each time it is called.
       return new FluidApplMode();
    }

    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    /**
     * Returns spatial no matter what frame the base class would select, matching
     * getDefaultFrameType.
     */
    @Override
    public FrameType getSelectedFrameType() {
        return FrameType.spatial;
    }

    public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
        // A null field falls back to the velocity field, looked up by its field name.
        if(field == null) {
           field = this.getApplField(PhysicalQuantityID.VELOCITY.fieldName());
        }

        // The default level is QUADRATIC, and the user can choose among linear, quadratic and
        // cubic.
        return new FluidDiscretizationInfo(field, this, FluidDiscretizationInfo.FluidLevels.QUADRATIC.getLevel(), new FluidDiscretizationInfo.FluidLevels[]{FluidDiscretizationInfo.FluidLevels.LINEAR, FluidDiscretizationInfo.FluidLevels.QUADRATIC, FluidDiscretizationInfo.FluidLevels.CUBIC});
    }

    public FeatureMaker[] getFeatureMakers() throws FlException {

        // Returns an empty array rather than null, so callers can iterate it without a check.
        return new  FeatureMaker[0];
    }

    public VariableMaker[] getVariableMakers() throws FlException {
        // Listing this after the standard maker is what brings defineVariables into variable
        // definition.
        return new VariableMaker[]{new StandardVariableMaker(), this};
    }

    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient};
    }

    protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
        // The same seven licenses are returned whatever the analysis id or dimension type.
        return new LicenseType[]{LicenseType.CHEM, LicenseType.SUBSURFACE_FLOW, LicenseType.CFD, LicenseType.MICROFLUIDICS, LicenseType.BATTERIES, LicenseType.ELECTRODEPOSITION, LicenseType.CORROSION};
    }

    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String solverTag) {
        AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
        // The pressure name is the first entry of getVariableNames; an empty result would throw
        // ArrayIndexOutOfBoundsException here.
        String velocityName = ApplModeUtil.getQuantityName(this, PhysicalQuantityID.VELOCITY, new String[0]);
        String pressureName = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PRESSURE)[0];
        // The defaults are applied with velocity first and pressure second.
        SolverSuggestionUtil.applyDefaults(suggestion, new String[]{velocityName, pressureName}, solverTag, this);
        return new AutoSolverSuggestion[]{suggestion};
    }
    
    public void defineVariables(Appl2Model model, ApplMode applMode, PhysicsFeature feature) {
        // Defines Var.ar as the constant "0" over the mode's whole selection, hidden and excluded
        // from plots.
        model.defineVariable(TransportDB.Var.ar, new Expression("0"), applMode.getModelApplMode().selection(), model.variableOptions().setHide(true).doPlot(false));
     }
    
    public EquationSet getEquations(StudyFeature studyFeature) {
       return new ModeEquations(this, studyFeature, false);
    }

}
