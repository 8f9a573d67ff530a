/*
 * Adds a frame's attributes. These are a geometry reference, coordinate names defaulting to x, y
 * and z, a rename flag, shape order 2 with shape type "shlag", a removableFrame flag, and
 * references to the physics interfaces that use the frame.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefFrame extends DefNoGuiModelEntity {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		attrs.add("geom", Primitives.REFERENCE, null, "Geometry");
		// A new three-element array is created on each call, so each build gets its own default
		// coordinate names.
		attrs.add("coord", Primitives.STRINGARRAY, new String[]{"x", "y", "z"}, "Coordinate names");
		attrs.add("renameCoordinates", Primitives.BOOLEAN, false, "Rename coordinates on access");
		attrs.add("sorder", Primitives.INT, 2, "Shape order");
		attrs.add("shapeType", Primitives.STRING, "shlag", "Shape type");
		// This defaults to true, and its description ties removal to an empty "physics" list,
		// which itself defaults to empty.
		attrs.add("removableFrame", Primitives.BOOLEAN, true, "Should frame be removed when physics list is empty");
		attrs.addList("physics", Primitives.REFERENCE, Collections.emptyList(), "Physics interfaces accessing the frame");
		return attrs;
	}
}
