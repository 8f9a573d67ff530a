/*
 * Defines the attribute schema of entity image nodes. Their entity flags allow activation. The
 * entity image operation for the subtype is created and initialized, then one attribute per
 * property is added, followed by its operation attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.primitive.EntityFlags;
import com.zentaria.model.operations.IEntityImageOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefModelEntityImage extends DefPropFeature {

	@Override
	EntityFlags createEntityFlags(Node parent, String type, String subtype) {
		// Image nodes can be activated
		return new EntityFlags(EntityFlags.Flags.NODEACTIVATE);		
	}
	
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
		NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);

		IEntityImageOperation fl		= (IEntityImageOperation)OperationManager.create(OperationType.ENTITYIMAGE, subtype);
		
		// Initialized with a null argument before its property set is read.
		fl.initialize(null);
		
		PropertySet SelSet	= fl.getPropSet();
		addAllProperties(SelSet, attribList);
		// The property set is fetched again here rather than reusing SelSet.
		addOperationAttributes(attribList, fl, fl.getPropSet());
		return attribList;
	}
}
