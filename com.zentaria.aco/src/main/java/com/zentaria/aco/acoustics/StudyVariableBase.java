/*
 * Creates default result plots for the pressure variable and, outside transient studies, for the
 * level variable, with the plot kind chosen by position. Position 1 makes 1D plots, plus revolved
 * plots when axisymmetric. Position 2 makes 2D plots, plus 3D plots on a revolution dataset when
 * axisymmetric. Position 3 makes 3D plots, and any other value makes none. Subclasses change the
 * plotted variables through getPressureVarName and getLevelVarName.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.solid.util.AcoDB;

public abstract class StudyVariableBase extends StandardPlotDefaults {
  protected String getPressureVarName() {
    return "p";
  }
  
  protected String getLevelVarName() {
    return AcoDB.Var.Y.name();
  }
  
  public void addDefaultPlots(int position, ApplMode td, StudyFeature step, String presFeatureTag) {
    // This is checked once per call, and a Transient analysis in the step suppresses every level
    // plot. For example, a transient axisymmetric call with position 2 makes exactly one 2D and
    // one 3D pressure plot.
    boolean transientAnalysis = PlotUtil.hasAnalysis(step, td, new AnalysisID[] { ComAnalysisID.Transient });
    String pressureVarName = getPressureVarName();
    String levelVarName = getLevelVarName();
    ResultFeature varName;
    if (position == 1) {
      varName = PlotUtil.createPlot1D(td, presFeatureTag, pressureVarName);
      PlotUtil.setPlotLabel(td, varName, "Acoustic_pressure", false);
      if (!transientAnalysis) {
        varName = PlotUtil.createPlot1D(td, presFeatureTag, levelVarName);
        PlotUtil.setPlotLabel(td, varName, "Sound_pressure_level", false);
      }
      if (td.isAxisymmetric())
      {
        varName = PlotUtil.addRevolvedPlot(td, presFeatureTag, pressureVarName);
        PlotUtil.setPlotLabel(td, varName, "Acoustic_pressure_2D", false);
        if (!transientAnalysis) {
          varName = PlotUtil.addRevolvedPlot(td, presFeatureTag, levelVarName);
          PlotUtil.setPlotLabel(td, varName, "Sound_pressure_level_2D", false);
        }
      }
    }
    else if (position == 2) {
      varName = PlotUtil.createPlot2D(td, presFeatureTag, pressureVarName);
      PlotUtil.setPlotLabel(td, varName, "Acoustic_pressure", false);
      if (!transientAnalysis) {
        varName = PlotUtil.createPlot2D(td, presFeatureTag, levelVarName);
        PlotUtil.setPlotLabel(td, varName, "Sound_pressure_level", false);
      }   
      if (td.isAxisymmetric())
      {
        // presFeatureTag is reassigned to the new dataset's tag, so both 3D plots after it read
        // from the revolution dataset instead of the original data.
        PropFeature axisymFeature = PlotUtil.createRevolutionDataset(td, presFeatureTag, 2, false);
        presFeatureTag = axisymFeature.tag();
        varName = PlotUtil.createPlot3D(td, presFeatureTag, pressureVarName);
        PlotUtil.setPlotLabel(td, varName, "Acoustic_pressure", true);
        if (!transientAnalysis) {
          varName = PlotUtil.createPlot3D(td, presFeatureTag, levelVarName);
          PlotUtil.setPlotLabel(td, varName, "Sound_pressure_level", true);
        }
      }  
    }
    else {
    	if (position == 3){
    		varName = PlotUtil.createPlot3D(td, presFeatureTag, pressureVarName);
    		PlotUtil.setPlotLabel(td, varName, "Acoustic_pressure", false);
    		if (!transientAnalysis) {
    			varName = PlotUtil.createPlot3D(td, presFeatureTag, levelVarName);
    			PlotUtil.setPlotLabel(td, varName, "Sound_pressure_level", false);
    		}
    	}
    }
  }
  
}
