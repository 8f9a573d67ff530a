/*
 * Defines the attribute schema of meshing operation nodes on top of the geometry and mesh feature
 * base. It creates the mesh operation for the subtype and builds its property set for the space
 * dimension of the geometry that the enclosing MeshSequence references. Each property becomes an
 * attribute, and fixed attributes for selection properties, import association, sequence and hash
 * key follow. Import subtypes get an extra transient attribute.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

/** Meshing operation  */
public class DefMeshFeature extends DefGeomMeshFeature {

    @Override
    public String getTypeKey(Node parent, String type, String subtype) {
        // With type "T", subtype "S" and sdim 3 the key is "TS3".
        return type+subtype+getSpaceDimension(parent);
    }

    /**
     * Requires a MeshSequence ancestor with a "geom" reference; both results are used unchecked.
     */
    private int getSpaceDimension(Node parent) {
	Node mNode = parent.getParent("MeshSequence");
	Node geomNode = mNode.getReference("geom");
	return geomNode.getInt("sdim");
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
	NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);

	IMeshOperation fl			= (IMeshOperation)
	    OperationManager.create(OperationType.MESH, subtype);
	
	// Here the dimension is the third argument, after two nulls, unlike the mesh data and export
	// property sets.
	PropertySet SelSet	= fl.createPropSet(null, null, getSpaceDimension(parent));
	
        addAllProperties(SelSet, attribList);

	addOperationAttributes(attribList, fl, SelSet);
	
	// Selection property names and values start as empty arrays: new String[0] and new int[0][0].
	attribList.add("selPropNames",				Primitives.STRINGARRAY,	new String[0],  "");
	attribList.add("selPropValues",				Primitives.INTMATRIX,	new int[0][0],  "");
	attribList.add("importAssocID",				Primitives.INT,			0,		"Mesh import assoc id");
	// The association matrix defaults to null while its id defaults to 0.
	attribList.add("importAssocIO",				Primitives.INTMATRIX,	null,	"Mesh import assoc");
	attribList.add("ignoreAssocData",			Primitives.BOOLEAN,		false,	"Ignore import assoc");
	// A new feature starts with its selection set marked as in correct state (true) and
	// ignoreAssocData false.
	attribList.add("selInCorrectState",			Primitives.BOOLEAN,		true,	"Selection set in correct state");
	attribList.add("sequence",					Primitives.REFERENCE);
	// The hash key starts at 0L.
	attribList.add("hashKey",					Primitives.LONG,	    0L,		"");

	return attribList;
    }

    // Transient attributes
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String type, String subtype) {
	NodeDefault.AttributeList attribList	=  super.buildTransientAttributes(parent, type, subtype);
	// Subtype must be non-null here because equals is called on it; only "Import" adds the
	// nastranEntries attribute.
	if(subtype.equals("Import")) {
	    attribList.add("nastranEntries",		Primitives.TRANSIENT);
	}
	return attribList;    
    }
}
