/*
 * Adds feature-info attributes to the model-entity attributes. These are a visibility flag, a list
 * of lock parameters, a sorted column, and a study type that defaults to "default". For list tags
 * it also replaces the inherited entity flags.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.EntityFlags;

import java.util.Collections;

public class DefFeatureInfo extends DefModelEntity {
	
	@Override
	protected AttributeList buildAttributes (Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes (node, tagID, subType);
		attrs.add("visible", Primitives.BOOLEAN, false, "");
		// Lock parameters default to the empty, unmodifiable Collections.emptyList().
		attrs.addList("lock", Primitives.PARAMVALUE, Collections.emptyList(), "Lock parameters");
		attrs.add("sortedColumn", Primitives.INT, 0, "Sorted column");
		attrs.add("studyType", Primitives.STRING, "default", "Study selection");
		return attrs;
	}

	@Override
	EntityFlags createEntityFlags (Node node, String tagID, String subType) {
		// The check is on the tag name alone. Any tagID ending in "List" gets NODEACTIVATE and
		// NOREMOVE, and every other tag falls back to the superclass flags. A null tagID throws a
		// NullPointerException here.
		if (tagID.endsWith("List")) {
			return new EntityFlags(EntityFlags.Flags.NODEACTIVATE, EntityFlags.Flags.NOREMOVE);
		}
		else {
			return super.createEntityFlags(node, tagID, subType);
		}
	}
}
