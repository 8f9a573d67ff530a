/*
 * Factory that wires up the physics interface named "acpr". It hands out the feature set, the
 * variable handler and the result handler, declares one dependent field with the pressure quantity
 * named AcoDB.Var.at, takes the space dimension straight from the mode, and builds the study list.
 * Mode analysis is registered only for planar 2D or axisymmetric 1D geometry, before the standard
 * studies are added.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.physics.util.StudyUtil;
import com.zentaria.solid.util.AcoDB;

public class AcousticsApplMode extends ApplModeFactory {

    protected FeatureFactory createFeatureSet(ApplMode oAppl) {
        return new AcousticsFeatureSetFactory();
    }

    protected PropertyMaker createVariableHandler(ApplMode oAppl) {
        return new PhysicsVariableSetup();
    }

    @Override
    protected String getApplModeName() {
        return "acpr";
    }

    @Override
    protected IApplField[] getDependentFields(
        ApplMode oAppl) {
        // One dependent field, bound to the mode returned by getModelApplMode rather than to oAppl
        // itself.
        return new ApplField[]{
            new ApplField(oAppl.getModelApplMode(), AcoDB.Var.at.name(), PhysicalQuantityID.PRESSURE)
        };
    }

    @Override
    protected PostInfoMaker createEquationHandler(ApplMode oAppl) {
        return new AcousticPressureResults();
    }

    @Override
    protected int getSpaceDimension(ApplMode oAppl) {
        return oAppl.getNSDims();
    }

    @Override
    protected IPhysicsStudies createPhysicsStudies(ApplMode oAppl) {

        PhysicsStudies studies = new PhysicsStudies(oAppl);
        // mode analysis is only offered for 2D and 1D axisymmetric geometries
        if ((oAppl.getNSDims() == 2 && !oAppl.isAxisymmetric()) || (oAppl.getNSDims() == 1 && oAppl.isAxisymmetric())) {
            // Example: a 2D axisymmetric model fails both tests, because the 2D case requires a
            // non-axisymmetric model, so it gets only the standard studies; a 3D model never
            // qualifies.
            studies.addStudy(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id(), ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.descr(), ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.shortName(), ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.getIcon());
            // The study is tied to exactly one analysis, the mode analysis ID itself.
            studies.setStudyAnalyses(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id(), new AnalysisID[] { ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS });
        };

        // Standard studies are added in every case, after any mode analysis study has been
        // registered.
        StudyUtil.addStandardStudies(studies);

        return studies;
    }
}
