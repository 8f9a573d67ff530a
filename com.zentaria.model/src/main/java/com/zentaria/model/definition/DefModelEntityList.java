/*
 * Sets the entity flags for list definitions: nodes may be activated or deactivated, but never
 * removed or retagged.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.EntityFlags;

public class DefModelEntityList extends DefModelEntity {

	@Override
	EntityFlags createEntityFlags(Node node, String typeName, String opName) {
		// NOREMOVE sits between the two commented flags, so every subclass that keeps this method
		// blocks removal too.
		return new EntityFlags(
				EntityFlags.Flags.NODEACTIVATE,  // Can activate or deactivate node
				EntityFlags.Flags.NOREMOVE,
				EntityFlags.Flags.NORETAG);   // Don't adjust tags
	}

}
