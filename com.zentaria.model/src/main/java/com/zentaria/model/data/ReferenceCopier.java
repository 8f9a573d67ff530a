/*
 * Base for copying references: subclasses make the copy, and the two-argument copy places any
 * non-null result in the target container at slot 0.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.PrimitiveParent;

abstract public class ReferenceCopier {

	abstract public DReference copy(DReference dReference);

	abstract public void resolveNodeReference(Node targetNode, Node node);

	public DReference copy(PrimitiveParent target, DReference dReference) {
		DReference ref = copy(dReference);
		if (ref != null) ref.setContainer(target, 0);
		return ref;
	}
}
