/*
 * Turns on the current term of the particle force in ParticleModeBase. The default plot expression
 * is built from the variable l, and it creates a single default 2D or 3D plot of bz labelled with
 * l's description.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;

public class MagneticFieldsMode
extends ParticleModeBase
{
    public String getDefaultPlotExpression(int resultForm, ApplMode applMode) {
        return formatVariable(MaxwellDB.Var.l.name(), applMode, applMode.getSelectedFrameType(), false, true);
    }

    @Override
    protected boolean hasCurrentTerm() {
        return true;
    }

    /**
     * Only result forms 2 and 3 create a plot, and any other value adds nothing. In the 2D case an
     * axisymmetric model also gets a revolution dataset.
     */
    public void addDefaultPlots(int resultForm, ApplMode applMode, StudyFeature ftun, String studyImpl) {
        if (resultForm == 2) {
            ResultFeature resFeat = PlotUtil.createPlot2D(applMode, studyImpl, MaxwellDB.Var.bz.name());
            PlotUtil.setPlotLabel(applMode, resFeat, MaxwellDB.Var.l.descr(), false);
            if (applMode.isAxisymmetric()) {
                PlotUtil.createRevolutionDataset(applMode, studyImpl, 2, false);
            }
        } else if (resultForm == 3) {
            ResultFeature resFeat = PlotUtil.createPlot3D(applMode, studyImpl, MaxwellDB.Var.bz.name());
            PlotUtil.setPlotLabel(applMode, resFeat, MaxwellDB.Var.l.descr(), false);
        }
    }

}
