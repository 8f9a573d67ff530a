/*
 * Sets up default plots and selection expressions for surface reaction results. createResults
 * picks a plot group kind from resType and adds extra groups for axisymmetric modes. The two
 * overrides read component and variable names from the mode.
 */
package com.zentaria.chem.surfacereaction;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

public class SurfaceReactionResults extends StandardPlotDefaults
{

	public void createResults(int resType, ApplMode m, StudyFeature parentField, String resultTag) {

		// resType 1, 2 and 3 each build a different kind of plot group, and any other value
		// creates nothing.
		if (resType == 1) 
        {
            ResultFeature r = PlotUtil.createPlotGroup(m, resultTag, null);
            PlotUtil.setupPlotGroup(m, r);
            PlotUtil.addPlot(m, r, "Concentration", false);
            if (m.isAxisymmetric())
            {
                ResultFeature r2 = PlotUtil.createAxisymmetricPlotGroup(m, resultTag);
                PlotUtil.addPlot(m, r2, "Concentration", false);
            }
        }
        else if (resType == 2)
        {
        	 ResultFeature r = PlotUtil.createSurfacePlotGroup(m, resultTag);
             PlotUtil.addPlot(m, r, "Concentration", false);
             if (m.isAxisymmetric())
             {
                 // For axisymmetric modes the surface result is revolved into a dataset, and a
                 // volume plot group is built on that dataset's tag rather than on resultTag.
                 PropFeature pg = PlotUtil.createRevolutionDataset(m, resultTag, 2, 360, 0, false); 
                 ResultFeature r2 = PlotUtil.createVolumePlotGroup(m, pg.tag(), null);
                 PlotUtil.setupPlotGroup(m, r2);
                 PlotUtil.addPlot(m, r2, "Concentration", true);
             }
        }
        else if (resType == 3)
        {
        	ResultFeature r = PlotUtil.createVolumePlotGroup(m, resultTag, null);
            PlotUtil.setupPlotGroup(m, r);
            PlotUtil.addPlot(m, r, "Concentration", false);
        }
	}
	/**
	 * Returns the first component name of the first field that has components.
	 */
    @Override
	protected String findComponentName(ApplMode m)
	{
		// The inner loop skips fields with no components. The first name found ends the search,
		// and null is returned when no field has any components.
		for (String tag : m.getFieldTags())
		{
			for (String name : m.getPhysicsField(tag).component())
			{
				return name;
			}
		}
		return null;
	}
    /**
     * Appends the first surface species name to each variable of the expression.
     */
    @Override
    public String getSelectionExpression(int label, ApplMode m) 
    {
        boolean parentOnlyGeoSelected = false;
        String [] namesAr = ApplModeUtil.getVariableNames(m, PhysicalQuantityID.SURFACECONCENTRATION);
        
        final boolean includeDim = true;
        String unqualifiedVarStringBase = variableExpression(MassTransportDB.Var.bZ.name(), m, m.getSelectedFrameType(),
    			parentOnlyGeoSelected, includeDim); 
    	// Every comma and closing bracket gets the first surface species name as a suffix. For
    	// example, with the name s1, the text u,v] becomes u_s1,v] and then u_s1,v_s1]. An empty
    	// name array makes namesAr[0] throw.
    	String unqualifiedVarString = unqualifiedVarStringBase.replace(",", "_" + namesAr[0] + ",");
    	String qualifiedVarString = unqualifiedVarString.replace("]", "_" + namesAr[0] + "]");
        return qualifiedVarString;
    }
	

}
