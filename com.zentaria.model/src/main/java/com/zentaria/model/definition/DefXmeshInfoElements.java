/*
 * Adds the meshType and geomTag string attributes, both null by default, to the attributes
 * inherited from the primitive-entity definition.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefXmeshInfoElements extends DefPrimitiveModelEntity {
	 @Override
	 protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
		 NodeDefault.AttributeList list =  super.buildAttributes(p, tag, tname);
		 list.add("meshType", Primitives.STRING, null, "Mesh type");
		 list.add("geomTag", Primitives.STRING, null, "Geometry tag");
		 return list;
	 }
}
