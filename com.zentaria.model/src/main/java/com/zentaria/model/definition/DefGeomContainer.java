/*
 * Adds an "assocID" integer array, with no default or description, to the model-entity attributes
 * of a geometry container.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

public class DefGeomContainer extends DefModelEntity {

	@Override
	protected AttributeList buildAttributes (Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes (node, tagID, subType);
		attrs.add ("assocID", Primitives.INTARRAY);
		return attrs;
	}
}
