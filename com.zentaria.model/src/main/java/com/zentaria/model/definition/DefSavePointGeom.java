/*
 * Describes the attributes of a stored geometry node: a reference to a geometry, the tag it has in
 * the savepoint model, an integer association matrix and a companion integer count.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Stored geometry definition
 *
 */
public class DefSavePointGeom extends DefModelEntity {

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
		NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
		propertyList.add("geom", Primitives.REFERENCE);
		propertyList.add("geomTagInSavePointModel", Primitives.STRING);
		propertyList.add("assocMapFromCurrent", Primitives.INTMATRIX);
		// The count defaults to 0 and has an empty label.
		propertyList.add("assocMapFromCurrentNFiniteVoids", Primitives.INT, 0, "");
		return propertyList;
	}
}
