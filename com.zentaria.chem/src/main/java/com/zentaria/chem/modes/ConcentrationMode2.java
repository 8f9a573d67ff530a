/*
 * Defines a spatial-frame application mode whose discretized field is concentration, solved with
 * porous species equations for stationary, transient and frequency studies. Its factory is
 * SpeciesInterface; it contributes no feature makers and only the standard variable maker. The
 * same five license types are listed as requirements whatever the analysis or frame.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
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
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class ConcentrationMode2 extends ApplMode {


    

    protected ApplModeFactory getApplModeFactory() {
    	 return new SpeciesInterface();
    }

	public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

   
	/**
	 * A null field falls back to the concentration field looked up by its field name, so callers
	 * may omit it; either way the field gets linear discretization in the mode's space dimension
	 * count.
	 */
	public IDiscretizationInfo getDiscretizationInfo(IApplField appl_field) {
        if (appl_field == null) {
            appl_field = this.getApplField(PhysicalQuantityID.CONCENTRATION.fieldName());
        }
        return new FieldDiscretizationInfo(appl_field, CommonDiscretizationInfo.Levels.LINEAR.value(), this.getNSDims());
    }

    public FeatureMaker[] getFeatureMakers() throws FlException {
        return new FeatureMaker[0];
    }

    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[] { new StandardVariableMaker() };
    }

    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Frequency };
    }
    
    /**
     * Both arguments are ignored, so every analysis type and frame type yields the same five
     * licenses.
     */
    protected LicenseType[] licenseRequirements(AnalysisID analysis_id, SDimType frame_type) {
        return new LicenseType[] { LicenseType.CHEM, LicenseType.BATTERIES, LicenseType.MICROFLUIDICS ,  LicenseType.ELECTRODEPOSITION, LicenseType.CORROSION };
    }
    
    public EquationSet getEquations(StudyFeature study_feat) {
        // A new equation set is built for each study feature, bound to this mode and the
        // concentration quantity.
        return new com.zentaria.transport.b.PorousSpeciesEquations(this, study_feat,PhysicalQuantityID.CONCENTRATION);
    }
   
}
