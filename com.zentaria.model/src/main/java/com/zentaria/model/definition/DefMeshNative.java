/*
 * Defines the attribute schema of native mesh nodes: the geometry info base attributes plus a
 * native mesh object, initially null, and an integer version number starting at 0.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/** Native mesh node */
public class DefMeshNative  extends DefGeomInfoBase {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
        NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);
        attribList.add("mesh",					 Primitives.NATIVE,  null,   	"Mesh object");
		attribList.add("version",   	 Primitives.INT,  	0,       	"Version number");
        return attribList;
    }

}
