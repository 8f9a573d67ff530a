/*
 * Defines a beam application mode for 2D and 3D geometry, with the material frame as default and
 * linear field discretization. Creation is delegated to BeamApplMode, and BeamModeSetup serves as
 * both a variable maker and the only feature maker. Study equations come from LoadEquationSet.
 * Stationary, transient, eigenfrequency and frequency analyses are accepted, and the structural
 * mechanics license is required whatever the analysis or dimension.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.GroupedVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.solid.equations.beam.LoadEquationSet;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.variables.makers.SolidVariableMaker;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class SymmetryApplMode extends ApplMode {
    @Override
    protected ApplModeFactory getApplModeFactory() {
        return new BeamApplMode();
    }

    public FrameType getDefaultFrameType() {
        return FrameType.material;
    }

    @Override
    public IDiscretizationInfo getDiscretizationInfo(IApplField appField) {
        // Linear shape order for the field, with getNSDims() passed as the number of space
        // dimensions.
        return new FieldDiscretizationInfo(appField, CommonDiscretizationInfo.Levels.LINEAR.value(), getNSDims());
    }

    @Override
    public VariableMaker[] getVariableMakers() {
        // The anonymous maker only supplies the resource name ei. BeamModeSetup and SolidVariableMaker
        // follow it in this order.
        return new VariableMaker[]{new GroupedVariableMaker() {
            @Override
            protected String getGroupName() {
                return SolidDB.Res.ei.name();
            }
        }, new BeamModeSetup(), new SolidVariableMaker()};
    }

    /**
     * Transient, eigenfrequency and frequency are the analyses for which ModalEquations subtracts
     * inertia terms; stationary gets none.
     */
    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Eigenfrequency, ComAnalysisID.Frequency};
    }

    public SDimType[] supportedSDim() {
        return new SDimType[]{SDimType.TWOD, SDimType.THREED};
    }

    @Override
    public FeatureMaker[] getFeatureMakers() throws FlException {
        // A fresh BeamModeSetup, separate from the instance created in getVariableMakers.
        return new FeatureMaker[]{new BeamModeSetup()};
    }

    @Override
    public void setDefaultProp(ApplModeID propID, Physics phys) {
    }

    /**
     * The analysis type and geometry dimension are ignored; the same single license is returned.
     */
    protected LicenseType[] licenseRequirements(AnalysisID jobSpace, SDimType geomSDim) {
        return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
    }

    @Override
    public EquationSet getEquations(StudyFeature studyFeature) {
        return new LoadEquationSet(this, studyFeature);
    }
}
