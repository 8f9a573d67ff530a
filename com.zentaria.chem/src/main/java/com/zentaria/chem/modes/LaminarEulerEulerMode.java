/*
 * Configures one physics mode for the framework: the ElectroChemInterface factory, the spatial
 * frame, fluid discretization levels, stationary and transient analyses, three space dimension
 * types, the CFD license and EulerEulerEquations. The solver suggestion is its only real logic. It
 * builds one AutoSolverSuggestion in three stages: first a step for the
 * DISPERSEDPHASEVOLUMEFRACTION variable, then the default settings, then one variable group of
 * both velocity names and pressure.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.chem.util.ChemApplModeID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.transport.equations.EulerEulerEquations;
import com.zentaria.transport.util.FluidDiscretizationInfo;
import com.zentaria.transport.util.SolverSuggestions;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class LaminarEulerEulerMode extends ApplMode {

    /* (non-Javadoc)
     * @see com.zentaria.applapi.ApplMode#getApplModeFactory()
     */
    @Override
    protected ApplModeFactory getApplModeFactory() {
        return new ElectroChemInterface();
    }

    /* (non-Javadoc)
     * @see com.zentaria.applapi.ApplMode#getDefaultFrameType()
     */
    @Override
    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    /* (non-Javadoc)
     * @see com.zentaria.applapi.ApplMode#getDiscretizationInfo(com.zentaria.model.applapi.IApplField)
     */
    @Override
    public IDiscretizationInfo getDiscretizationInfo(IApplField dominatingField) {
        // With no dominating field given, the velocity field is looked up by its quantity's field
        // name, so callers may pass null.
        if (dominatingField == null) {
            dominatingField = this.getApplField(PhysicalQuantityID.VELOCITY.fieldName());
        }
        // LINEAR's tag is the default level, and LINEAR, QUADRATIC and CUBIC are the levels
        // offered, in that order.
        return new FluidDiscretizationInfo(dominatingField, this, FluidDiscretizationInfo.FluidLevels.LINEAR.tag(),
                new FluidDiscretizationInfo.FluidLevels[] {FluidDiscretizationInfo.FluidLevels.LINEAR,
                FluidDiscretizationInfo.FluidLevels.QUADRATIC, FluidDiscretizationInfo.FluidLevels.CUBIC});
    }

    /* (non-Javadoc)
     * @see com.zentaria.applapi.ApplMode#getFeatureMakers()
     */
    @Override
    public FeatureMaker[] getFeatureMakers() throws FlException {
        // An empty array, so this mode contributes no feature makers of its own.
        return new FeatureMaker[0];
    }

    @Override
    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[]{new StandardVariableMaker()};
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        // Only stationary and transient analyses are valid for this mode.
        return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient};
    }

    @Override
    public SDimType[] supportedSDim() {
        // Only TWOD, THREED and AXI2D are supported, so 1D geometries are not offered.
        return new SDimType[]{SDimType.TWOD, SDimType.THREED,
                    SDimType.AXI2D
                };
    }

    /**
     * Empty body, so no default properties are set for any id or physics.
     */
    @Override
    public void setDefaultProp(ApplModeID id, Physics p) {
    }

    @Override
    public String getDescr() {
        return ChemApplModeID.LaminarEulerEulerModel.getDescr();
    }

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics p, String analysisTag) {
        AutoSolverSuggestion auto = new AutoSolverSuggestion();

        // Only the first name returned for the quantity is used; an empty name array would throw
        // ArrayIndexOutOfBoundsException here.
        String pg=ApplModeUtil.getVariableNames(this, PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION)[0];
        // These settings reach only the step created from pg below; the velocity and pressure
        // group added later gets none of them. Three iterations and the factors 0.7 and 0.3 are
        // passed as given.
        SolverSuggestions.StepSettings settings=new SolverSuggestions.StepSettings();
        settings.dampingMethod="const";
        settings.terminationMethod="itertol";
        settings.updateMethod="onevery";
        settings.iterations=3;
        settings.factors[0]=0.7;
        settings.factors[1]=0.3;
        settings.solverMethod="coupled";
        SolverSuggestions.addStep(auto, SolverSuggestions.createStep(auto, new String[]{pg} ,this, analysisTag, settings));
        // Defaults are added after the pg step is already in auto and before the variable group.
        SolverSuggestions.addDefaultSettings(auto, this, analysisTag);
        String ug=ApplModeUtil.getQuantityName(this, PhysicalQuantityID.VELOCITY,new String[]{});
        // The same velocity quantity name is taken twice, once with no suffix array and once with
        // {"d"}, giving the two velocity names grouped with pressure.
        String ugd=ApplModeUtil.getQuantityName(this, PhysicalQuantityID.VELOCITY,new String[]{"d"});
        String pr=ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PRESSURE)[0];
        // ug, ugd and pr go into a single variable group for this analysis tag.
        SolverSuggestions.addVariableGroup(auto, new String[]{ug, ugd, pr},analysisTag,this);
        return new AutoSolverSuggestion[]{auto};
    }

    @Override
    protected LicenseType[] licenseRequirements(AnalysisID analysisID, SDimType sdim) {
        // CFD is required for every analysis and dimension; both parameters are ignored.
        return new LicenseType[]{LicenseType.CFD};
    }

    @Override
    public EquationSet getEquations(StudyFeature f) {
                return new EulerEulerEquations(this, f, false);

    }

}
