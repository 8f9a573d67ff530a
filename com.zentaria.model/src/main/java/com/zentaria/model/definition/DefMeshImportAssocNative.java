/*
 * Defines the attribute schema of a no-GUI node holding a native association object for mesh
 * import. The object defaults to null, and an integer association version starts at 0.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefMeshImportAssocNative extends DefNoGuiModelEntity {

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
		NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);
		
		attribList.add("assoc",				 Primitives.NATIVE,  null,    "Assoc object for mesh import");
		attribList.add("assocVersion",   	 Primitives.INT,  	 0,       "Current assoc version");
		
		return attribList;
	}
	
}
