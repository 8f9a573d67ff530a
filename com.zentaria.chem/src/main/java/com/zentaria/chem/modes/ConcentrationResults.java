/*
 * Builds the default result plots for a concentration field and the default expression those plots
 * show. addDefaultPlots chooses plot kinds from opt, which selects a 1D, 2D or 3D layout, and
 * labels each plot with the text from getFieldLabel. Subclasses can override getFieldLabel and
 * getFieldId to reuse this plot layout and expression for another field.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

public abstract class ConcentrationResults extends  StandardPlotDefaults {



    public void addDefaultPlots(int opt, ApplMode this_appl_mode, StudyFeature study_feat, String data_set_tag) {
        String plot_base = getFieldLabel();  
        // Any opt other than 1, 2 or 3 adds no plots at all.
        if (opt == 1) {
            PlotUtil.setPlotLabel(this_appl_mode, PlotUtil.createPlot1D(this_appl_mode, data_set_tag), plot_base,false);
            if (this_appl_mode.isAxisymmetric())
            PlotUtil.setPlotLabel(this_appl_mode, PlotUtil.addRevolvedPlot(this_appl_mode, data_set_tag), plot_base, false);
        } else if (opt == 2) {
            PlotUtil.setPlotLabel(this_appl_mode, PlotUtil.createPlot2D(this_appl_mode, data_set_tag), plot_base, false);
            // Axisymmetric 2D results also get a 3D plot over a revolution dataset; its label call
            // passes true, unlike the plain 2D plot.
            if (this_appl_mode.isAxisymmetric()) {
                PropFeature property_feat = PlotUtil.createRevolutionDataset(this_appl_mode, data_set_tag, 2, false);
                ResultFeature streamline_feat = PlotUtil.createPlot3D(this_appl_mode, property_feat.tag(), null);
                PlotUtil.configurePlotDefaults(streamline_feat, this_appl_mode);
                PlotUtil.setPlotLabel(this_appl_mode, streamline_feat, plot_base, true);
            }
        } else if (opt == 3) {           
            PlotUtil.setPlotLabel(this_appl_mode, PlotUtil.createPlot3D(this_appl_mode, data_set_tag), plot_base, false);
            // A second 3D plot on the same dataset, with no expression, takes the plot defaults
            // and gets the same label.
            ResultFeature streamline_feat1 = PlotUtil.createPlot3D(this_appl_mode, data_set_tag, null);
            PlotUtil.configurePlotDefaults(streamline_feat1, this_appl_mode);
           PlotUtil.setPlotLabel(this_appl_mode, streamline_feat1, plot_base, false);
        }

    }


    protected String getFieldLabel() {
        return "Concentration";
    }

    /**
     * Example: if buildExpression returns "[a,b]" and the first variable name is "c", the result
     * is "[a_c,b_c]".
     */
    public String getDefaultPlotExpression(int opt, ApplMode mode) {
    	boolean ignore_geometry = false;
      // var_names holds the variable names of getFieldId's field; only the first entry is used
      // below.
      String[]   var_names = ApplModeUtil.getVariableNames(mode, getFieldId());
        // Appends the first species name to every component of the vector expression
        return buildExpression(MassTransportDB.Var.bZ.name(), mode,mode.getSelectedFrameType(),ignore_geometry,true).replace(",", new StringBuilder().append("_").append(var_names[0]).append(",").toString()).replace("]", new StringBuilder().append("_").append(var_names[0]).append("]").toString());
    }

    protected PhysicalQuantityID  getFieldId(){	
    	return PhysicalQuantityID.CONCENTRATION;
    	}


}
