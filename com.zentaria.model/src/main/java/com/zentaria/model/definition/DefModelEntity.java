/*
 * Defines the base attribute schema of model nodes on top of the primitive entity schema. It adds
 * entity flags, generator and container references, authoring text fields and a node group
 * reference. The transient set adds unavailable licenses and the latest application view. The
 * initial flags come from createEntityFlags, called once per attribute build, which subclasses
 * override to change them.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.EntityFlags;

/** \brief DefModelEntity..
 * Base class for nodes.
*/
public class DefModelEntity  extends DefPrimitiveModelEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
        // Every attribute below is added after the primitive entity attributes.
        NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);

	// Entity flags
	attribList.add("entityFlags",		 Primitives.ENTITYFLAGS,   createEntityFlags(parent, type, subtype),  "Node status");
	// This is the node that generated the node
	attribList.add("derivedFrom",		 Primitives.REFERENCE,      null,  "Link to generator");
	// This is the node that contains the node (model or component..)
	attribList.add("storedParent",  	 Primitives.REFERENCE,      null,  "Containing model node");

	// Comments, author, version comments and modifier start null.
	attribList.add("entityComments",  					 Primitives.STRING,        null,  "User comments");
	attribList.add("entityAuthor",  					 Primitives.STRING,        null,  "Created by");
	attribList.add("entityVersion",  					 Primitives.STRING,        null,  "Version comments");
	attribList.add("entityModifiedBy",  					 Primitives.STRING,        null,  "Updated by");
	// The node group reference defaults to null, so a new entity belongs to no group.
	attribList.add("nodeGroup",  					 Primitives.REFERENCE,        null,  "Node group the entity is a member of");
	
	return attribList;
    }

    /**
     * Package-private hook for the entityFlags default; DefModel and DefModelEntityImage override
     * it.
     */
    EntityFlags createEntityFlags(Node parent, String type, String subtype) {
	// Default Entity flags
	return EntityFlags.getDefaultInstance();	
    }


    // Transient attributes
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String type, String subtype) {
	NodeDefault.AttributeList attribList	=  super.buildTransientAttributes(parent, type, subtype);
	// Required unavailable licenses form a string matrix that defaults to null.
	attribList.add("requiredUnavailableLicenses",		Primitives.STRINGMATRIX,			null, "Required unavailable licenses");

	// Defaults to null until a view is used for plotting this entity.
	attribList.add("latestApplicationView",			 Primitives.REFERENCE,		    null, "Latest view in applications used when plotting this entity.");
	return attribList;    
    }
}
