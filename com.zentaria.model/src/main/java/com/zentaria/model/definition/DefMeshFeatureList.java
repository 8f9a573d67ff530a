/*
 * Defines the attribute list of mesh feature lists, which form a sequence. It adds to the
 * inherited property feature list attributes a "sequence" reference with no explicit default.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/** Mesh feature list (forms a sequence) */
public class DefMeshFeatureList  extends DefPropFeatureList {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
	NodeDefault.AttributeList attribList		= super.buildAttributes(parent, type, subtype);
	attribList.add("sequence",					Primitives.REFERENCE);
	return attribList;
    }
}
