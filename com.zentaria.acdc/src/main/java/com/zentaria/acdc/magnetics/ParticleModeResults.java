/*
 * Result setup built on ParticleModeBase that reports both a charge and a current term and uses
 * variable l, in the selected frame, as the default plot expression. addDefaultPlots creates one
 * plot of bz labelled with l's description. That is a 2D plot, plus a revolution dataset when the
 * model is axisymmetric, or a 3D plot; any other domain dimension creates nothing.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;

public class ParticleModeResults extends ParticleModeBase {
   public ParticleModeResults() {
   }

   public String getDefaultPlotExpression(int domainDim, ApplMode applMode) {
      return this.formatVariable(MaxwellDB.Var.l.name(), applMode, applMode.getSelectedFrameType(), false, true);
   }

   @Override
   protected boolean hasChargeTerm() {
      return true;
   }

   @Override
   protected boolean hasCurrentTerm() {
      return true;
   }

   public void addDefaultPlots(int domainDim, ApplMode applMode, StudyFeature sf, String plotgroup) {
      String fieldName;
      ResultFeature rf;
      // Example: an axisymmetric model with domainDim 2 gets the 2D plot, then a revolution
      // dataset on the same plot group.
      if (domainDim == 2) {
         fieldName = MaxwellDB.Var.bz.name();
         rf = PlotUtil.createPlot2D(applMode, plotgroup, fieldName);
         PlotUtil.setPlotLabel(applMode, rf, MaxwellDB.Var.l.descr(), false);
         if (applMode.isAxisymmetric()) {
            PlotUtil.createRevolutionDataset(applMode, plotgroup, 2, false);
         }
      } else if (domainDim == 3) {
         fieldName = MaxwellDB.Var.bz.name();
         rf = PlotUtil.createPlot3D(applMode, plotgroup, fieldName);
         PlotUtil.setPlotLabel(applMode, rf, MaxwellDB.Var.l.descr(), false);
      }

   }
}
