/*
 * Appends an optimization list type and a sequence reference to the property feature list's
 * attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefOptFeatureList extends DefPropFeatureList {
	@Override
 protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
 	NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
 	// The two-argument add gives this attribute no default or description.
 	attrs.add("optListType", Primitives.OPTLIST_TYPE);
	// The reference defaults to null.
	attrs.add("sequence", Primitives.REFERENCE, null,  "Sequence");
	return attrs;
 }

}
