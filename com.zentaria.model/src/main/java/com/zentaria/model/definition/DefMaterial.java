/*
 * Defines the attribute schema of material nodes. The inherited attributes come first. A material
 * operation is then created for the node's subtype, or for "Common" when there is none, and one
 * attribute is added for each of its properties, followed by its operation attributes. Fixed
 * identifier, material type and void attributes come last. The transient set adds a string matrix
 * and an event type.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.MATERIAL_TYPES;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

/** Material node  */
public class DefMaterial extends DefPropFeature{

    @Override
    public String getTypeKey(Node parent, String type, String subtype) {
        // Each subtype gets its own key: type "T" with subtype "S" gives "TS", and a null subtype
        // gives "Tnull" through Java string concatenation.
        return type+subtype;
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
        NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);

	// With a null subtype the "Common" material operation supplies the properties.
	IMaterialOperation fl		= (IMaterialOperation)
	    OperationManager.create(OperationType.MATERIAL, subtype!=null ? subtype : "Common");

	// The operation is initialized with a null argument before its property set is read below.
	fl.initialize(null);
	
	PropertySet SelSet	= fl.getPropSet();
	addAllProperties(SelSet, attribList);

	addOperationAttributes(attribList, fl, fl.getPropSet());
	attribList.add("identifier",	 		Primitives.STRING);
	
	// New materials default to SOLID, and allowVoids starts false.
	attribList.add("materialType",	 		Primitives.MATERIAL_TYPES,    		MATERIAL_TYPES.SOLID,  "material type");
	attribList.add("allowVoids",				Primitives.BOOLEAN,					false,				"");
	return attribList;
    }

    // Transient attributes
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String type, String subtype) {
	NodeDefault.AttributeList attribList	=  super.buildTransientAttributes(parent, type, subtype);

	attribList.add("tmpProp",			 		Primitives.STRINGMATRIX);
	attribList.add("eventType",     			Primitives.INT,    		0,       "Event type");
	
	return attribList;    
    }
}
