/*
 * Defines the bubbly-flow physics mode, in a laminar and a turbulent variant, and tells the
 * framework what it supports: a spatial frame, the 2D, 3D and axisymmetric 2D dimensions,
 * stationary and transient studies, and the CHEM license. setDefaultProp and getDescr share one
 * property. The first writes entry hW of property hX as fY for the turbulent variant, and the
 * second reads that entry back to choose the description. getAutoSolverSuggestions builds one
 * solver suggestion from three steps, added in order: the gas density (with number density when
 * present), then the turbulence or default step, then velocity and pressure.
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
import com.zentaria.transport.equations.FluidFlowEquations;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.FluidDiscretizationInfo;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.transport.util.TurbModelEnum;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.transport.util.TransportNode;

public class ChemPhysicsMode extends ApplMode {

    /**
     * Returns a fresh factory object on every call, so no factory state is shared between calls.
     */
    protected ApplModeFactory getApplModeFactory() {
        return new BubbleFlowMode();
    }

    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    /**
     * A null field falls back to the mode's own velocity field. The returned info offers the LOW,
     * MEDIUM and HIGH levels and uses MEDIUM's tag as the default.
     */
    public IDiscretizationInfo getDiscretizationInfo(final IApplField field) {
        IApplField velocity = field;
        if (velocity == null) {
            velocity = this.getApplField(PhysicalQuantityID.VELOCITY.fieldName());
        }
        return new FluidDiscretizationInfo(velocity, this, FluidDiscretizationInfo.FluidLevels.MEDIUM.tag(), new FluidDiscretizationInfo.FluidLevels[] { FluidDiscretizationInfo.FluidLevels.LOW, FluidDiscretizationInfo.FluidLevels.MEDIUM, FluidDiscretizationInfo.FluidLevels.HIGH });
    }

    /**
     * The mode adds no feature makers of its own, and variables come only from the single
     * StandardVariableMaker below.
     */
    public FeatureMaker[] getFeatureMakers() throws FlException {
        return new FeatureMaker[0];
    }

    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[] { new StandardVariableMaker() };
    }

    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient };
    }

    /**
     * One-dimensional geometry is not in the list, so the mode offers only planar 2D, 3D and
     * axisymmetric 2D.
     */
    public SDimType[] supportedSDim() {
        return new SDimType[] { SDimType.TWOD, SDimType.THREED, SDimType.AXI2D };
    }

    public void setDefaultProp(final ApplModeID applmode, final Physics appl) {
        // The cast assumes the caller passes a ChemApplModeID, and any other ApplModeID subtype
        // throws ClassCastException here.
        final ChemApplModeID chemApplModeType = (ChemApplModeID)applmode;
        switch (chemApplModeType) {
            // Only TurbulentBubblyFlow writes defaults, and every other id leaves property hX as
            // it is.
            case TurbulentBubblyFlow: {
                // getDescr later tests this hW entry against fY, so changing the value written
                // here also changes the description the mode reports.
                appl.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hW.name(), TransportDB.Res.fY.name());
                appl.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hU.name(), TransportDB.Res.cW.name());
                break;
            }
        }
    }

    public String getDescr() {
        final String turbModel = TransportNode.prop(this, TransportDB.Res.hX.name()).getString(TransportDB.Res.hW.name());
        // Any stored value other than fY gives the laminar description.
        if (turbModel.equals(TransportDB.Res.fY.name())) {
            return ChemApplModeID.TurbulentBubblyFlow.getDescr();
        }
        return ChemApplModeID.LaminarBubblyFlow.getDescr();
    }

    public IAutoSolverSuggestion[] getAutoSolverSuggestions(final Physics appl, final String study) {
        final AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
        TurbModelEnum.RANSModel ranstype = TurbModelEnum.RANSModel.NONE;
        // If the mode has no hX property, ranstype stays NONE and the turbulence stage falls to
        // addDefaultStep.
        if (this.hasProp(TransportDB.Res.hX.name())) {
            ranstype = ((TurbulenceModelProp)this.getProp(TransportDB.Res.hX.name())).getRANSModel(this);
        }
        // Element 0 is read without a length check, so the mode must define at least one
        // effective-gas-density variable.
        final String[] bubblepressure = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.EFFECTIVEGASDENSITY);
        String[] dependentVars = null;
        // The number density is only solved for when the physics defines it
        final boolean isNDF = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.NUMBERDENSITY).length > 0;
        // With a number density defined, the first step solves {gas density, number density}
        // together; otherwise it solves the gas density alone.
        if (isNDF) {
            final String ndf = ApplModeUtil.getQuantityName(this, PhysicalQuantityID.NUMBERDENSITY, new String[0]);
            dependentVars = new String[] { bubblepressure[0], ndf };
        }
        else {
            dependentVars = new String[] { bubblepressure[0] };
        }
        // The first step uses constant damping, stops on iteration tolerance, updates the Jacobian
        // only on the first iteration, runs at most 3 iterations, uses damping factors 0.7 and
        // 0.3, and uses a coupled solver.
        final SolverSuggestionUtil.SolverSettings default1st = new SolverSuggestionUtil.SolverSettings();
        default1st.damping = "const";
        default1st.termination = "itertol";
        default1st.jacobianUpdate = "onfirst";
        default1st.maxIterations = 3;
        default1st.dampingFactors[0] = 0.7;
        default1st.dampingFactors[1] = 0.3;
        default1st.solverType = "coupled";
        SolverSuggestionUtil.addStep(suggestion, SolverSuggestionUtil.createStep(suggestion, dependentVars, this, study, default1st));
        // Only the k-epsilon model gets this explicit turbulence step. Any other RANS model, NONE
        // included, gets the library's default step.
        if (ranstype == TurbModelEnum.RANSModel.K_EPSILON) {
            final SolverSuggestionUtil.SolverSettings default2nd = new SolverSuggestionUtil.SolverSettings();
            default2nd.damping = "const";
            default2nd.termination = "itertol";
            default2nd.jacobianUpdate = "onfirst";
            // Same as the first step except for a limit of 10.0, up to 4 iterations, and two
            // initial values of "0".
            default2nd.limit = 10.0;
            default2nd.maxIterations = 4;
            default2nd.initialValues.add("0");
            default2nd.initialValues.add("0");
            default2nd.dampingFactors[0] = 0.7;
            default2nd.dampingFactors[1] = 0.3;
            default2nd.solverType = "coupled";
            final String[] dept = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.TURBULENTDISSIPATIONRATE);
            final String[] keDef = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.TURBULENTKINETICENERGY);
            // The dissipation rate comes first and the kinetic energy second, and each takes only
            // the first name of its quantity.
            dependentVars = new String[] { dept[0], keDef[0] };
            SolverSuggestionUtil.addStepForVariables(suggestion, dependentVars, this, study, default2nd);
        }
        else {
            SolverSuggestionUtil.addDefaultStep(suggestion, this, study);
        }
        // The flow step is added last and couples the velocity with the first pressure variable.
        final String velocity = ApplModeUtil.getQuantityName(this, PhysicalQuantityID.VELOCITY, new String[0]);
        final String[] pressure = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PRESSURE);
        dependentVars = new String[] { velocity, pressure[0] };
        SolverSuggestionUtil.addFlowStep(suggestion, dependentVars, study, this);
        // A single suggestion carries all the steps added above.
        return (IAutoSolverSuggestion[])new AutoSolverSuggestion[] { suggestion };
    }

    /**
     * The CHEM license is required whatever the analysis type or space dimension.
     */
    protected LicenseType[] licenseRequirements(final AnalysisID analysisType, final SDimType sdim) {
        return new LicenseType[] { LicenseType.CHEM };
    }

    public EquationSet getEquations(final StudyFeature study) {
        // A new equation set is built for each study, with the false flag passed through
        // unchanged.
        return new FluidFlowEquations(this, study, false);
    }
}
