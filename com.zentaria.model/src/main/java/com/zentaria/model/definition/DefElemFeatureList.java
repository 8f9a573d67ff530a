/*
 * Extends the attribute list inherited from DefModelEntityList with a "type" attribute whose
 * default is ELEM_TYPES.RECORD.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.ELEM_TYPES;

public class DefElemFeatureList extends DefModelEntityList {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		// The superclass list comes first, so every inherited attribute is kept and "type" is
		// appended after it.
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		attrs.add ("type", Primitives.ELEM_TYPES, ELEM_TYPES.RECORD, "Element type");
		return attrs;
	}
}
