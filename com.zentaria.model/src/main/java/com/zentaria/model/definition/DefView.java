/*
 * Declares view attributes as the inherited view-feature list, which includes the view operation's
 * properties. To these it adds a geometry reference, sdim with a default of 0, and the flags
 * current, globalcurrent and isnew, all false by default.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefView extends DefViewFeature {
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
		NodeDefault.AttributeList list = super.buildAttributes(p, tag, tname);
		list.add("geom", Primitives.REFERENCE);
		list.add("sdim", Primitives.INT, 0, "Spatial dimension");
		list.add("current", Primitives.BOOLEAN, false, "Current");
		list.add("globalcurrent", Primitives.BOOLEAN, false, "Global current");
		list.add("isnew", Primitives.BOOLEAN, false, "New");
		return list;
	}
}
