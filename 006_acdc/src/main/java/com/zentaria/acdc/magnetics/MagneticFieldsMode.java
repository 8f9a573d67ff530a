package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.j;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;

public class MagneticFieldsMode
extends ParticleModeBase
{
    /**
     * Resolved for variable l in the selected frame, with the same flags for every result form.
     */
    public String b(int resultForm, ApplMode applMode) {
        return a(MaxwellDB.Var.l.name(), applMode, applMode.getSelectedFrameType(), false, true);
    }

    @Override
    protected boolean hasCurrentTerm() {
        return true;
    }

    /**
     * Result forms 2 and 3 build different plots for bz; any other form adds nothing.
     */
    public void a(int resultForm, ApplMode applMode, StudyFeature ftun, String studyImpl) {
        if (resultForm == 2) {
            ResultFeature resFeat = (ResultFeature)j.d(applMode, studyImpl, MaxwellDB.Var.bz.name());
            j.a(applMode, resFeat, MaxwellDB.Var.l.descr(), false);
            // Only form 2 in axisymmetric models gets the extra plot call.
            if (applMode.isAxisymmetric()) {
                j.a(applMode, studyImpl, 2, false);
            }
        } else if (resultForm == 3) {
            ResultFeature resFeat = (ResultFeature)j.h(applMode, studyImpl, MaxwellDB.Var.bz.name());
            j.a(applMode, resFeat, MaxwellDB.Var.l.descr(), false);
        }
    }

}
