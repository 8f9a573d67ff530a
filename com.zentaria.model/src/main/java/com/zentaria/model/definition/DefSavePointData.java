/*
 * Describes the attributes of a savepoint data node: the inherited entity attributes, then a study
 * name, a list of mesh names, a split flag and an integer counter.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

/**
 * Savepoint data definition
 *
 */
public class DefSavePointData extends DefModelEntity {

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
		NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
		propertyList.add("study", Primitives.STRING);
		propertyList.addList("meshes", Primitives.STRINGARRAY, Collections.emptyList(), "Meshes");
		propertyList.add("splitComplex", Primitives.BOOLEAN);
		// The counter defaults to 0, an int literal that boxes to Integer to match the INT type.
		propertyList.add("counter",Primitives.INT, 0, "Reference_counter");
		return propertyList;
	}

}
