/*
 * Defines the attribute schema of mesh statistics nodes: the inherited selection entity attributes
 * plus a "measure" string for the quality measure, defaulting to "volcircum".
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefMeshStatistics extends DefSelectionEntity {

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
		NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);
		
		attribList.add("measure",   	 Primitives.STRING,	"volcircum",		"Quality measure");
		
		return attribList;
	}
}
