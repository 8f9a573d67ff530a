/*
 * Defines the fluid flow application mode, covering laminar, creeping and turbulent variants, and
 * fixes it to the spatial frame. Features and fields come from the SpfMode factory. The mode's own
 * methods read the turbulence model property Res.hX and the Res.hi flag to choose study types and
 * the description label. The ChemApplModeID picks the discretization level. setDefaultProp writes
 * those settings onto a Physics object: per-mode defaults plus a ramp expression for Res.fS's dB.
 * getDescr and getValidAnalysisTypes therefore reflect whatever values are stored there.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.applapi.util.IDeformedMeshUtil;
import com.zentaria.chem.util.ChemApplModeID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.transport.equations.FlowEquations;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.AutoSolverUtil;
import com.zentaria.transport.util.FluidDiscretizationInfo;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.transport.util.TurbModelEnum;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;
import com.zentaria.transport.util.TransportNode;

public class FluidFlowMode extends ApplMode {
    public FluidFlowMode() {
    }
    
    public FluidFlowMode(final IDeformedMeshUtil deformedMeshHandler) {
        super(deformedMeshHandler);
    }
    
    /**
     * A new SpfMode is created on each call and supplies this mode's features, settings and
     * fields.
     */
    @Override
    protected ApplModeFactory getApplModeFactory() {
        return new SpfMode();
    }
    
    @Override
    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }
    
    @Override
    public FrameType getSelectedFrameType() {
        return FrameType.spatial;
    }
    
    @Override
    public FeatureMaker[] getFeatureMakers() throws FlException {
        // This mode returns an empty array rather than null, so callers can iterate over it
        // without a null check.
        return new FeatureMaker[0];
    }
    
    @Override
    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[] { new StandardVariableMaker() };
    }
    
    @Override
    public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
        // A null field falls back to the velocity field, looked up by its field name.
        if (field == null) {
            field = this.getApplField(PhysicalQuantityID.VELOCITY.fieldName());
        }
        // The cast requires the mode ID to be a ChemApplModeID. Only CreepingFlow gets the
        // creeping-flow level; every other ID uses the default level.
        switch ((ChemApplModeID)this.getApplModeID()) {
            case CreepingFlow: {
                return new FluidDiscretizationInfo(field, this, FluidDiscretizationInfo.FluidLevels.CREEPING_FLOW.value(), new FluidDiscretizationInfo.FluidLevels[0]);
            }
            default: {
                return new FluidDiscretizationInfo(field, this, FluidDiscretizationInfo.FluidLevels.DEFAULT.value(), new FluidDiscretizationInfo.FluidLevels[0]);
            }
        }
    }
    
    public AnalysisID[] getValidAnalysisTypes() {
        // Without a Res.hX property the mode counts as laminar.
        TurbModelEnum.RANSModel rans_Model = TurbModelEnum.RANSModel.LAMINAR;
        if (this.hasProp(TransportDB.Res.hX.name())) {
            rans_Model = ((TurbulenceModelProp)this.getProp(TransportDB.Res.hX.name())).getRANSModel(this);
        }
        final Vector<AnalysisID> vector = new Vector<AnalysisID>();
        vector.add(ComAnalysisID.Stationary);
        vector.add(ComAnalysisID.Transient);
        // Stationary and transient studies are always offered. FlowInit is added for k-epsilon,
        // k-omega and laminar flow, WallDistanceInit for low-Re k-epsilon and Spalart-Allmaras,
        // and nothing for any other model.
        switch (rans_Model) {
            case K_EPSILON:
            case K_OMEGA:
            case LAMINAR: {
                vector.add(TransportAnalysisOperationProvider.TransportAnalysisID.FlowInit);
                break;
            }
            case LOW_RE_K_EPSILON:
            case SPALART_ALLMARAS: {
                vector.add(TransportAnalysisOperationProvider.TransportAnalysisID.WallDistanceInit);
                break;
            }
            default: {
                break;
            }
        }
        return vector.toArray(new AnalysisID[0]);
    }
    
    public SDimType[] supportedSDim() {
        // Only 2D, 3D and 2D axisymmetric geometries are listed; 1D is not.
        return new SDimType[] { SDimType.TWOD, SDimType.THREED, SDimType.AXI2D };
    }
    
    public void setDefaultProp(final ApplModeID applModeID, final Physics physics) {
        // CreepingFlow sets Res.hi to "1" and fS's im to "0". Each of the four turbulent IDs sets
        // hX's hW to fY, picks its own hU (cW, dE, gN or cZ) and sets im to "1". Any other ID
        // writes nothing in this switch.
        switch ((ChemApplModeID)applModeID) {
            case CreepingFlow: {
                physics.prop(TransportDB.Res.hi.name()).set(TransportDB.Res.hi.name(), "1");
                physics.prop(TransportDB.Res.fS.name()).set(TransportDB.Res.im.name(), "0");
                break;
            }
            case TurbulentFlowkeps: {
                physics.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hW.name(), TransportDB.Res.fY.name());
                physics.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hU.name(), TransportDB.Res.cW.name());
                physics.prop(TransportDB.Res.fS.name()).set(TransportDB.Res.im.name(), "1");
                break;
            }
            case TurbulentFlowlowRekeps: {
                physics.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hW.name(), TransportDB.Res.fY.name());
                physics.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hU.name(), TransportDB.Res.dE.name());
                physics.prop(TransportDB.Res.fS.name()).set(TransportDB.Res.im.name(), "1");
                break;
            }
            case TurbulentFlowSpalartAllmaras: {
                physics.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hW.name(), TransportDB.Res.fY.name());
                physics.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hU.name(), TransportDB.Res.gN.name());
                physics.prop(TransportDB.Res.fS.name()).set(TransportDB.Res.im.name(), "1");
                break;
            }
            case TurbulentFlowkomega: {
                physics.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hW.name(), TransportDB.Res.fY.name());
                physics.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hU.name(), TransportDB.Res.cZ.name());
                physics.prop(TransportDB.Res.fS.name()).set(TransportDB.Res.im.name(), "1");
                break;
            }
            default: {
                break;
            }
        }
        // The second switch always writes fS's dB expression; nsDims only selects between two
        // variants for the turbulent IDs.
        final int nsDims = ((ApplMode)physics.getApp()).getNSDims();
        switch ((ChemApplModeID)applModeID) {
            case TurbulentFlowkeps:
            case TurbulentFlowlowRekeps:
            case TurbulentFlowSpalartAllmaras:
            case TurbulentFlowkomega: {
                // Turbulent models in two or fewer dimensions step at 25 and 50; higher dimensions
                // step at 30 and 60.
                if (nsDims <= 2) {
                    // At niterCMP=1 the value is 1.3^0 = 1, and by niterCMP=10 it is about 10.6,
                    // where the first term caps at 1.3^9. Past 25 and 50 the later terms add up to
                    // 9 and 90 times that cap, so the value levels off near 1060.
                    physics.prop(TransportDB.Res.fS.name()).set(TransportDB.Var.dB.name(), "1.3^min(niterCMP-1,9)+if(niterCMP>25,9*1.3^min(niterCMP-25,9),0)+if(niterCMP>50,90*1.3^min(niterCMP-50,9),0)");
                    break;
                }
                physics.prop(TransportDB.Res.fS.name()).set(TransportDB.Var.dB.name(), "1.3^min(niterCMP-1,9)+if(niterCMP>30,9*1.3^min(niterCMP-30,9),0)+if(niterCMP>60,90*1.3^min(niterCMP-60,9),0)");
                break;
            }
            default: {
                // Non-turbulent IDs use niterCMP without the minus one, so the ramp starts at 1
                // when niterCMP is 0, caps at niterCMP=9 and steps at 20 and 40.
                physics.prop(TransportDB.Res.fS.name()).set(TransportDB.Var.dB.name(), "1.3^min(niterCMP,9)+if(niterCMP>20,9*1.3^min(niterCMP-20,9),0)+if(niterCMP>40,90*1.3^min(niterCMP-40,9),0)");
                break;
            }
        }
    }
    
    public String getDescr() {
        // flag is true only when Res.hi exists and its hi string equals "1", which is the value
        // setDefaultProp writes for CreepingFlow.
        boolean flag = this.hasProp(TransportDB.Res.hi.name()) && TransportNode.prop(this, TransportDB.Res.hi.name()).getString(TransportDB.Res.hi.name()).equals("1");
        StringBuilder sb = new StringBuilder();
        TurbModelEnum.RANSModel ransModel = TurbModelEnum.RANSModel.LAMINAR;
        if (this.hasProp(TransportDB.Res.hX.name())) {
            TurbulenceModelProp turbulenceProp = (TurbulenceModelProp)this.getProp(TransportDB.Res.hX.name());
            ransModel = turbulenceProp.getRANSModel(this);
        }
        // K_EPSILON and LOW_RE_K_EPSILON share one label. Laminar and any unlisted model fall to
        // the default branch, where the creeping flag chooses between two labels.
        switch (ransModel) {
            case K_EPSILON:
            case LOW_RE_K_EPSILON:
                sb.append("Turbulent_flow,_k-epsilon");
                break;
            case SPALART_ALLMARAS:
                sb.append("Turbulent_flow,_Spalart-Allmaras");
                break;
            case K_OMEGA:
                sb.append("Turbulent_flow,_k-omega");
                break;
            default:
                if (flag) {
                    sb.append("Creeping_flow");
                    break;
                }
                sb.append("Laminar_flow");
                break;
        }
        return sb.toString();
    }
    
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(final Physics physics, final String s) {
        // Suggestions come from AutoSolverUtil for the physics' application mode and the given
        // string. The cast through Object throws ClassCastException if the runtime array is not an
        // IAutoSolverSuggestion[].
        return (IAutoSolverSuggestion[]) (Object) AutoSolverUtil.getSuggestions((ApplMode)physics.getApp(), s);
    }
    
    protected LicenseType[] licenseRequirements(final AnalysisID analysisID, final SDimType sDimType) {
        // No license type is required for any analysis or space dimension.
        return new LicenseType[0];
    }
    
    public EquationSet getEquations(final StudyFeature studyFeature) {
        // Each call builds a new FlowEquations with false as its third argument.
        return new FlowEquations(this, studyFeature, false);
    }
}
