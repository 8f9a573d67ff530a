/*
 * Defines the shape node. It extends the selection entity and so already has the selection
 * attribute. To that it adds a frame reference, a value type defaulting to complex, an element
 * expression, a slits selection, flux expressions with their own frame, and study-related
 * settings.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Shape node definition.
 *
 */
public class DefShape extends DefSelectionEntity {

    @Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
    	propertyList.add("frame"                    , Primitives.REFERENCE  , null	       , "Frame");
    	propertyList.add("valuetype"                , Primitives.STRING     , "complex", "Number field");

    	propertyList.add("elementSetExpr"	   , Primitives.STRING     , null, "Element expression");

    	propertyList.add("slits"			 , Primitives.SELECTION  , null, "Slits selection");
    	propertyList.add("timeDerivativeMultiplier"	 , Primitives.STRING, "", "Expression manipulator");

    	// upFlux and downFlux are plain strings with no default, while domainFlux holds a string
    	// matrix and has its own frame reference, separate from frame.
    	propertyList.add("upFlux", Primitives.STRING  , null, "Up flux");
    	propertyList.add("downFlux", Primitives.STRING  , null, "Down flux");
    	propertyList.add("domainFlux", Primitives.STRINGMATRIX  , null, "Domain flux");
    	propertyList.add("smoothBoundaryFlux", Primitives.BOOLEAN, false, "Smooth boundary flux");
    	propertyList.add("domainFluxFrame", Primitives.REFERENCE  , null, "Frame for domain flux");
    	propertyList.add("createTimeVars"   , Primitives.BOOLEAN, true, "Create time variables");
    	propertyList.add("errestoradapstudy"	 	 , Primitives.REFERENCE, null, "Error estimation or adaptation study feature");
        return propertyList;
    }
}
