/*
 * Defines the thin-film flow application mode. It hands modeName to ThinFilmApplModeFactory, which
 * builds properties, features, fields and studies. The mode itself supplies the spatial frame, the
 * allowed analyses, 2D-only support, the license needs and ThinFilmEquations. Property h ties
 * these together: setDefaultProp seeds it from the mode ID, and getDescr reads it back to choose
 * the description.
 */
package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.mems.util.MemsApplModeID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.transport.equations.thinfilm.ThinFilmEquations;
import com.zentaria.transport.util.ReDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class ThinFilmApplMode extends ApplMode {
    /**
     * Passed unchanged to the factory and from there to FlowFeatures, which compares it with
     * gasFlow to pick the default of h.
     */
    protected String modeName;

    public ThinFilmApplMode(String modeName) {
        this.modeName = modeName;
    }

    @Override
    protected ApplModeFactory getApplModeFactory() {
        return new ThinFilmApplModeFactory(modeName);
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
    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[] {new StandardVariableMaker()};
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[] {
                ComAnalysisID.Stationary,
                ComAnalysisID.Transient,
                ComAnalysisID.Frequency,
                ComAnalysisID.Eigenfrequency
        };
    }

    @Override
    public SDimType[] supportedSDim() {
        // Only 2D is listed here; ShellApplMode widens the list.
        return new SDimType[] {SDimType.TWOD};
    }

    @Override
    public void setDefaultProp(ApplModeID applModeID, Physics physics) {

        // The cast throws ClassCastException when the ID is not a MemsApplModeID.
        MemsApplModeID thinFilmID = (MemsApplModeID)applModeID;

        // FilmDampingShell and ThinFilmGasFlow set h to t, while LubricationShell and ThinFilmFlow
        // set it to A. Any other MemsApplModeID matches no case and leaves h untouched, and a null
        // ID throws NullPointerException here.
        switch (thinFilmID) {
        case FilmDampingShell:
        case ThinFilmGasFlow:
            physics.prop(ReDB.Res.h.name()).set(ReDB.Res.h.name(), ReDB.Res.t.name());
            break;
        case LubricationShell:
        case ThinFilmFlow:
            physics.prop(ReDB.Res.h.name()).set(ReDB.Res.h.name(), ReDB.Res.A.name());
            break;
        }
    }

    @Override
    protected LicenseType[] licenseRequirements(AnalysisID analysisID, SDimType sDimType) {
        // The same two licenses are required for every analysis and dimension; both arguments are
        // ignored.
        return new LicenseType[]{LicenseType.MEMS, LicenseType.CFD};
    }

    @Override
    public String getDescr() {
        // A value of t in h selects the ThinFilmGasFlow description; anything else selects
        // ThinFilmFlow.
        if (getModelApplProp(ReDB.Res.h.name()).getString(ReDB.Res.h.name()).equals(ReDB.Res.t.name()))
            return MemsApplModeID.ThinFilmGasFlow.getDescr();
        else
            return MemsApplModeID.ThinFilmFlow.getDescr();
    }

    @Override
    public EquationSet getEquations(StudyFeature analysisType) {
        // A new equation set is built on each call, bound to this mode and the requested study.
        return new ThinFilmEquations(analysisType, this);
    }
}
