/*
 * Builds the parts of a thin-film mode identified as "tff": FlowFeatures for property h, a
 * FilmFeatureSet whose shell flag comes from getDimension, one pressure field, fluid-pressure
 * postprocessing, and a study list. getDimension is the hook subclasses override; here it returns
 * the mode's own space dimension.
 */
package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.mems.util.FluidPressurePostprocessing;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.StudyUtil;
import com.zentaria.transport.util.TransportDB;

public class ThinFilmApplModeFactory extends ApplModeFactory {

    /**
     * Passed to FlowFeatures so that the default of h matches the mode.
     */
    protected String modeName;

    public ThinFilmApplModeFactory(String modeName) {
        this.modeName = modeName;
    }

    @Override
    protected PropertyMaker createProperties(ApplMode applMode) {
        return new FlowFeatures(this.modeName);
    }

    @Override
    protected FeatureFactory createFeatureSet(ApplMode applMode) {
        // a lower dimension than the space dimension means a shell mode
        Boolean isShell = getDimension(applMode) != applMode.getNSDims();
        return new FilmFeatureSet(isShell);
    }

    @Override
    protected IApplField[] createFields(ApplMode applMode) {
        // A single field: the fy variable of the model mode, tagged as a pressure quantity.
        return new ApplField[]{
            new ApplField(applMode.getModelApplMode(), TransportDB.Var.fy.name(),  PhysicalQuantityID.PRESSURE)
        };

    }

    protected int getDimension(ApplMode thisAppMode) {
        return thisAppMode.getNSDims();
    }


    @Override
    protected String getIdentifier() {
        return "tff";
    }


    @Override
    protected PostInfoMaker createPostprocessing(ApplMode applMode) {
        return new FluidPressurePostprocessing();
    }

    @Override
    protected IPhysicsStudies createStudies(ApplMode applMode) {
        PhysicsStudies mrs = new PhysicsStudies(applMode);
        StudyUtil.addStandardStudies(mrs);
        StudyUtil.addExtraStudies(mrs);

        // The linearized frequency study is added on top of the standard and extra ones.
        mrs.addStudy(
            SpecialAnalysisID.Frequencylinearized.id(),
            SpecialAnalysisID.Frequencylinearized.descr(),
            SpecialAnalysisID.Frequencylinearized.shortName(),
            SpecialAnalysisID.Frequencylinearized.getIcon());

        // Its sequence runs a stationary step first, then the linearized frequency step.
        mrs.setStudySequence(SpecialAnalysisID.Frequencylinearized.id(), new AnalysisID[]{
            ComAnalysisID.Stationary, SpecialAnalysisID.Frequencylinearized});
        return mrs;
    }

}
