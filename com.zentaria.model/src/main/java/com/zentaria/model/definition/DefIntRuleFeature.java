/*
 * Extends the inherited attribute list of integration rule feature nodes with one integer
 * attribute, "order" (integration order), which defaults to 0.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefIntRuleFeature   extends DefModelEntity {
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
		NodeDefault.AttributeList attribList	=	super.buildAttributes(parent, type, subtype);
		attribList.add("order", 		Primitives.INT,   0,	"Integration order");
		return attribList;
	}
}
