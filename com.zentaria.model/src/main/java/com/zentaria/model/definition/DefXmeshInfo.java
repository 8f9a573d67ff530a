/*
 * Adds three attributes to the primitive-entity definition: a meshCase string, the names of the
 * fields solved for, and a string matrix of the field components solved for. All three default to
 * null.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefXmeshInfo extends DefPrimitiveModelEntity {


	 @Override
	 protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
		 NodeDefault.AttributeList list =  super.buildAttributes(p, tag, tname);
		 list.add("meshCase", Primitives.STRING, null, "Mesh case");
		 list.add("fieldsSolvedFor", Primitives.STRINGARRAY, null, "Fields solved for");
		 list.add("fieldCompSolvedFor", Primitives.STRINGMATRIX, null, "Fields components solved for");
		 return list;
	 }
	 
}
