/*
 * Creates default velocity, pressure and concentration plots for 2D and 3D results when the mode
 * has a pressure field. createPlots first resolves the expressions it needs (the scoped pressure
 * field, the scoped jr expression, the first concentration field name and the source label) and
 * returns with no plots when no pressure field is found. desc_index 2 builds 2D plots plus
 * revolved 3D ones for axisymmetric modes; desc_index 3 builds a slice plot, a plot group over the
 * local selection and a 3D concentration plot; any other value adds nothing.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.transport.util.TransportDB;

import java.util.List;

public class PressureVelocityResults extends ResultNameList {


    @Override
    public void createPlots(int desc_index, ApplMode this_appl_mode, StudyFeature study_feat, String data_set_tag) {
    	
         List<PhysicsField> fld = ApplModeUtil.findFields(this_appl_mode.getModelApplMode(), PhysicalQuantityID.PRESSURE.fieldName());
         String pressure_name = null;
         String field_name01 = null;
         String result_elec = null;
         String concentration_name = null;
         String source_name = null;
         
         if(fld!=null && !fld.isEmpty()){
        	 // Only the first pressure field found is used; pressure is scoped with the flag true
        	 // while the jr expression uses false.
        	 pressure_name = this.scopedExpression(fld.get(0).getFieldname(), this_appl_mode,true);
        	 field_name01 = this.scopedExpression(TransportDB.Var.jr.name(), this_appl_mode,false) ;
        	 // getConcentrationFieldName reads the first concentration field of the same model.
        	 concentration_name = this.getConcentrationFieldName(this_appl_mode);
        	 result_elec = null;
        	 source_name = this.getSourceVariableName();
         }
        else {
        	return;
		}
		
        
        
       
        	 ResultFeature res_feat = null;
        	 ResultFeature res_feat2;
             if (desc_index == 2 ) {
                // Create the velocity plot
                PlotUtil.setPlotLabel(this_appl_mode, PlotUtil.createPlot2D(this_appl_mode, data_set_tag, field_name01), "Velocity",false);
                // Create the pressure contour plot
                res_feat = PlotUtil.addContourPlot(this_appl_mode, data_set_tag, desc_index, pressure_name);
                PlotUtil.setPlotLabel(this_appl_mode, res_feat, "Pressure",false );
                // The 3D pressure surface below sets "number" to the same 40, so both pressure
                // plots match.
                res_feat.set("number", 40);
                // Axisymmetric 2D results also get revolved 3D plots of velocity and of the
                // default expression, both labelled with true.
                if (this_appl_mode.isAxisymmetric()) {
                    PropFeature property_feat_Av = PlotUtil.createRevolutionDataset(this_appl_mode, data_set_tag, desc_index, false);
                    ResultFeature StreamLine_FeatAv = PlotUtil.createPlot3D(this_appl_mode, property_feat_Av.tag(), field_name01);      
                    PlotUtil.setPlotLabel(this_appl_mode, StreamLine_FeatAv, "Velocity", true);
                    ResultFeature StreamLine_FeatAs1 = PlotUtil.createPlot3D(this_appl_mode, property_feat_Av.tag(), null);
                    PlotUtil.configurePlotDefaults(StreamLine_FeatAs1, this_appl_mode); 
					PlotUtil.setPlotLabel(this_appl_mode, StreamLine_FeatAs1,source_name, true);
                }
               // The 2D concentration plot is labelled with the source description, not with the
               // concentration name.
               PlotUtil.setPlotLabel(this_appl_mode, PlotUtil.createPlot2D(this_appl_mode, data_set_tag, concentration_name), source_name,false);

            } else if (desc_index == 3){
                // Create the velocity plot
                PlotUtil.setPlotLabel(this_appl_mode, PlotUtil.addSlicePlot(this_appl_mode, data_set_tag, field_name01),"Velocity", this_appl_mode.isAxisymmetric());                               
                // The selection dataset and pressure plot group are only added when the local
                // selection is non-empty; the velocity and concentration plots are created either
                // way.
                LocalSelection fluiddomain = getLocalSelection(this_appl_mode);
                if (!fluiddomain.isEmpty()){
                	PropFeature property_feat_Av2 = PlotUtil.addSelectionDataset(this_appl_mode, data_set_tag, fluiddomain);
                	ResultFeature StreamLine_FeatAv2 = PlotUtil.addPlotGroup(this_appl_mode, property_feat_Av2.tag(), desc_index);
                	// A contour of the constant expression "1" is drawn in uniform gray, beneath
                	// the pressure surface added next in the same group.
                	ResultFeature contour_feat1 = PlotUtil.addContour(StreamLine_FeatAv2, this_appl_mode, "1");
                	contour_feat1.set("coloring", "uniform");
                	contour_feat1.set("color", "gray");

                	res_feat2 = PlotUtil.addSurface(StreamLine_FeatAv2, this_appl_mode, pressure_name);
                	res_feat2.set("number", 40);
                	PlotUtil.setPlotLabel(this_appl_mode, StreamLine_FeatAv2, "Pressure",false);
                }

                PlotUtil.setPlotLabel(this_appl_mode, PlotUtil.createPlot3D(this_appl_mode, data_set_tag, concentration_name), source_name,false); 
            }



        }
    

    /**
     * Subclasses can override this to change the label shared by the concentration plot and the
     * revolved default plot.
     */
    protected String getSourceVariableName() {
        return MassTransportDB.Var.i.descr();
    }

	/**
	 * Returns the field name of the first concentration field found in the mode's model.
	 */
	protected String getConcentrationFieldName(ApplMode parent_edmode) {
		
		 List<PhysicsField> fld = ApplModeUtil.findFields(parent_edmode.getModelApplMode(), PhysicalQuantityID.CONCENTRATION.fieldName());
		 return fld.get(0).getFieldname();

	}
}
