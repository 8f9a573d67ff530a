/*
 * Defines a phase-field transport mode, with PhaseFieldMode as its factory and PhaseFieldEquations
 * as its equations. It offers transient-only analyses and five space dimension types and requires
 * the CFD and MICROFLUIDICS licenses. Its discretization chooses the highest offered level from
 * the dimension count and keeps quadratic as the default.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.equations.PhaseFieldEquations;
import com.zentaria.transport.util.LevelsDiscretizationInfo;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class TransientTransportMode extends ApplMode {

    @Override
    protected ApplModeFactory getApplModeFactory() {
        return new PhaseFieldMode();
    }

    @Override
    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }
    
    @Override
    public FeatureMaker[] getFeatureMakers() throws FlException {
        return new FeatureMaker[0];
    }
    
    @Override 
    public EquationSet getEquations(StudyFeature f) {
        // A new equation set is built for each study feature, with the flag passed as false.
        return  new PhaseFieldEquations(this,f,false);
    }   
    
    @Override
    public IDiscretizationInfo getDiscretizationInfo(IApplField ac) {
    // 3D geometries are capped at quartic and all other dimensions at quintic. The default level
    // is quadratic in every case.
    CommonDiscretizationInfo.Levels vdl = null;
        // Example: a getNSDims() of 3 gives upTo(QUARTIC), while 1 or 2 gives upTo(QUINTIC).
        if(this.getNSDims() == 3) {
            vdl=CommonDiscretizationInfo.Levels.QUARTIC;
        } else {
            vdl=CommonDiscretizationInfo.Levels.QUINTIC;
        }
        
    if (ac==null) {
        ac=this.getApplField(PhysicalQuantityID.PHASEFIELDVARIABLE.fieldName());
    }
        // The default tag is QUADRATIC's, and the offered list comes from upTo with the cap chosen
        // above.
        return new LevelsDiscretizationInfo(CommonDiscretizationInfo.Levels.QUADRATIC.tag(), CommonDiscretizationInfo.Levels.upTo(vdl));
        
  }
    
    @Override
    public VariableMaker[] getVariableMakers() throws FlException {
        // Only the standard variable maker is used, so no extra variables are defined by this
        // mode.
        return new VariableMaker[] {new StandardVariableMaker()};
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        // Stationary analysis is not offered. Only transient analysis and the transport-specific
        // transient study with initialization are valid.
        return new AnalysisID[] {ComAnalysisID.Transient, TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization};
    }

    @Override
    public SDimType[] supportedSDim() {
        // All five dimension types are supported, including 1D and axisymmetric 1D.
        return new SDimType[]{SDimType.ONED, SDimType.TWOD, SDimType.THREED, SDimType.AXI1D, SDimType.AXI2D};
    }

    @Override
    protected LicenseType[] licenseRequirements(AnalysisID an,SDimType dim){
        // Both licenses are needed for every analysis and dimension; the parameters are ignored.
        return new  LicenseType[] {LicenseType.CFD, LicenseType.MICROFLUIDICS};
    }
 
    
}
