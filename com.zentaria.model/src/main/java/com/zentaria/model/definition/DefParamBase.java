/*
 * Sets the base for parameter entities: nodes can be activated but not removed, and each has
 * transient exprSaved and exprProp slots.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.EntityFlags;

public class DefParamBase extends DefModelEntity {
	
	@Override
	EntityFlags createEntityFlags(Node node, String type, String opName) {
		// NORETAG is not set, unlike DefModelEntityList.
		return new EntityFlags(
			EntityFlags.Flags.NODEACTIVATE,  // Can activate or deactivate node
			EntityFlags.Flags.NOREMOVE);
	}

	@Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node node, String id, String opName) {
    	NodeDefault.AttributeList attrs = super.buildTransientAttributes(node, id, opName);
    	// Neither transient attribute has a default or description.
    	attrs.add("exprSaved", Primitives.BOOLEANARRAY);
        attrs.add("exprProp", Primitives.STRINGMATRIX);
        return attrs;
    }
	
}
