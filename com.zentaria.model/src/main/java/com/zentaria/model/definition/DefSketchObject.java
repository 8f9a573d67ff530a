package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Definition of one sketch objcts. The node is created as a primitive one.
 *
 */
public class DefSketchObject extends DefPrimitiveModelEntity {

	/**
	 * Only the association ids are added on top of the primitive entity attributes.
	 */
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
		NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
		propertyList.add("assocID", Primitives.INTARRAY);
		return propertyList;
	}
}
