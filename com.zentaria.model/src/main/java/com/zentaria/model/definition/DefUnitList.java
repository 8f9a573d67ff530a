/*
 * Extends the inherited model-entity list attributes with listType, typed as a unit type. It is
 * declared with the two-argument add, so it has no default or description.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefUnitList extends DefModelEntityList {
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
		NodeDefault.AttributeList list = super.buildAttributes(p, tag, tname);
		list.add("listType", Primitives.UNIT_TYPES);
		return list;
	}
}
