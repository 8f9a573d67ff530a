/*
 * Adds a single geomTag string attribute, null by default, to the attributes inherited from
 * DefPrimitiveModelEntity.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefXmeshInfoNodes extends DefPrimitiveModelEntity {
	 @Override
	 protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
		 NodeDefault.AttributeList list =  super.buildAttributes(p, tag, tname);
		 list.add("geomTag", Primitives.STRING, null, "Geometry tag");
		 return list;
	 }
	 
}
