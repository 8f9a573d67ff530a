/*
 * Defines the table node on top of the result feature base: lists of real and imaginary data,
 * per-cell warning flags and column headers.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

/**
 * Base definition for table node.
 *
 */
public class DefTableBaseFeature extends DefResultBaseFeature {

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
		NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
		// realData, imagData and warnings are lists of arrays that start empty, while
		// columnHeaders is a single array with a null default.
		propertyList.addList("realData", Primitives.DOUBLEARRAY, Collections.emptyList(), "The real data in the table.");
		propertyList.addList("imagData", Primitives.DOUBLEARRAY, Collections.emptyList(), "The imaginary data in the table.");
		propertyList.addList("warnings", Primitives.BOOLEANARRAY, Collections.emptyList(), "The warnings for each table cell.");
		propertyList.add("columnHeaders", Primitives.STRINGARRAY, null, "The column headers.");
		return propertyList;
	}
}
