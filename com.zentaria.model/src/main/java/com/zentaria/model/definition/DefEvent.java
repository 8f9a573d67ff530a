/*
 * Adds an event's scheduling attributes to the inherited model-entity attributes. These are the
 * start, period and condition strings, an event type defaulting to EVENT_TYPE.EXPLICIT, and an
 * init method.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.EVENT_TYPE;

public class DefEvent extends DefModelEntity {
	
	@Override
	protected AttributeList buildAttributes (Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes (node, tagID, subType);
		// start, period and condition are free strings with a null default.
		attrs.add ("start", Primitives.STRING, null, "start");
		attrs.add ("period", Primitives.STRING, null, "period");
		attrs.add ("condition", Primitives.STRING, null, "condition");
		attrs.add ("type", Primitives.EVENT_TYPE, EVENT_TYPE.EXPLICIT, "Event type");
		// initMethod is stored as a string, default "1", although its description calls it an
		// integer.
		attrs.add ("initMethod", Primitives.STRING, "1", "Initialization method as an integer");
		return attrs;
	}
}
