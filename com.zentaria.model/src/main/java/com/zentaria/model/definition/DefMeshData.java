/*
 * Defines the attribute schema of mesh data nodes from a mesh data operation for the subtype. The
 * operation's property set is sized by the space dimension "sdim" of the geometry that the
 * enclosing MeshSequence references. That dimension is also part of the type key, so one subtype
 * yields a separate schema per dimension.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.IMeshDataOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

/** Mesh data node */
public class DefMeshData extends DefPropFeature {

    @Override
    public String getTypeKey(Node parent, String type, String subtype) {
        // With type "T", subtype "S" and sdim 3 the key is "TS3".
        return type + subtype + getSpaceDimension(parent);
    }

    /**
     * Precondition: parent must have a MeshSequence ancestor whose "geom" reference is set, since
     * neither lookup result is checked before use.
     */
    private int getSpaceDimension(Node parent) {
	Node mNode = parent.getParent("MeshSequence");
	Node geomNode = mNode.getReference("geom");
	return geomNode.getInt("sdim");
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
        NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);
	IMeshDataOperation fl		= (IMeshDataOperation)OperationManager.create(OperationType.MESHDATA, subtype);
	PropertySet SelSet			= fl.createPropSet(getSpaceDimension(parent), null);
        addAllProperties(SelSet, attribList);
	addOperationAttributes(attribList, fl, SelSet);
	return attribList;
    }
}
