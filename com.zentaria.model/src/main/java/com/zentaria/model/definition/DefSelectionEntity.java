/*
 * Base definition for entities that carry a selection: it adds one SELECTION attribute named
 * selection to the inherited attributes, and subclasses such as DefShape build on this list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Implements selections
 */
public class DefSelectionEntity extends DefModelEntity {

    @Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
    	propertyList.add("selection"    , Primitives.SELECTION);
    	return propertyList;
    }
}
