/*
 * Adds a frame feature's attributes to the selection entity. These are a type defaulting to
 * FrameFeatureType.FIXED, a reference frame, a spatial order, and the coordinate DOF and
 * coordinate expression lists.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.FrameFeatureType;

import java.util.Collections;

public class DefFrameFeature extends DefSelectionEntity {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		attrs.add("type", Primitives.FRAME_FEATURE_TYPE, FrameFeatureType.FIXED, "Type of frame feature");
		attrs.add("refFrame", Primitives.REFERENCE, null, "Reference frame");
		// "sorder" defaults to 0 here, while DefFrame uses 2 for its own "sorder".
		attrs.add("sorder", Primitives.INT, 0, "Spatial approximation order");
		// Both coordinate lists default to the unmodifiable Collections.emptyList().
		attrs.addList("coorddofs", Primitives.STRING, Collections.emptyList(), "Coordinate degrees of freedom");
		attrs.addList("coordexprs", Primitives.STRING, Collections.emptyList(), "Coordinate expressions");
		return attrs;
	}
}
