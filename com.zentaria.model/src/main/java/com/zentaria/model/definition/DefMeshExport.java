/*
 * Defines the attribute schema of mesh export feature nodes from a mesh export operation for the
 * subtype. The operation's property set is created for the space dimension "sdim" of the geometry
 * that the enclosing MeshSequence references. Each property becomes an attribute, followed by the
 * operation attributes, and the same dimension goes into the type key.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.IMeshExportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

/** Mesh export feature node */
public class DefMeshExport extends DefPropFeature{

    @Override
    public String getTypeKey(Node parent, String type, String subtype) {
        // With type "T", subtype "S" and a 2D geometry the key is "TS2", so 2D and 3D exports of
        // one subtype stay distinct.
        return type+subtype+getSpaceDimension(parent);
    }

    /**
     * The MeshSequence ancestor and its "geom" reference must exist, because their results are
     * used without a null check.
     */
    private int getSpaceDimension(Node parent) {
	Node mNode = parent.getParent("MeshSequence");
	Node geomNode = mNode.getReference("geom");
	return geomNode.getInt("sdim");
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype){
        NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);
	IMeshExportOperation fl		= (IMeshExportOperation)OperationManager.create(OperationType.MESHEXPORT, subtype);

	PropertySet SelSet			= fl.createPropSet(getSpaceDimension(parent), null);

        addAllProperties(SelSet, attribList);
	
	addOperationAttributes(attribList, fl, SelSet);
	
	return attribList;
    }
}
