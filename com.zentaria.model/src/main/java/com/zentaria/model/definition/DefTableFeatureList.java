/*
 * Table feature list definition; its override only delegates to DefPropFeatureList.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;

public class DefTableFeatureList extends DefPropFeatureList {
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
		return super.buildAttributes(p, tag, tname);
	}
}
