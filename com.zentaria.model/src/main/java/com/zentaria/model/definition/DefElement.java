/*
 * Appends a string attribute "elemType" to the attributes inherited from DefElemFeature.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

public class DefElement extends DefElemFeature {

	@Override
	protected AttributeList buildAttributes (Node node, String nodeId, String subType) {
		AttributeList attrs = super.buildAttributes (node, nodeId, subType);
		// This uses the two-argument overload, so no default value or description is supplied.
		attrs.add("elemType", Primitives.STRING);
		return attrs;
	}
}
