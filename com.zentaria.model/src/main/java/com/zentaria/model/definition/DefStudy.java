/*
 * Defines the study node. It holds flags for generating plots and convergence plots, for storing
 * intermediate solutions and for plotting undefined values, an external study tag that defaults to
 * an empty string, and the last computation time.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Define the study
 *
 */
public class DefStudy extends DefModelEntity {

    @Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
        propertyList.add("genPlots", Primitives.BOOLEAN,      true  ,   "Generate plots");
        propertyList.add("genConv" , Primitives.BOOLEAN,      true  ,   "Generate convergence plots");
        propertyList.add("storeSol", Primitives.BOOLEAN,      false ,   "Store solution for all intermediate study steps");
        propertyList.add("externalStudyTag", Primitives.STRING, "" , "External study tag");
        // The default is written -1L so that it boxes to Long to match the LONG type; -1 would box
        // to Integer.
        propertyList.add("lastComputationTime",Primitives.LONG,      -1L, "Last computation time (ms)");
        propertyList.add("plotUndefVals",Primitives.BOOLEAN,      false,   "Plot the location of the undefined values if any");
        return propertyList;
    }
}
