/*
 * Builds a physics feature's attributes on top of DefParameterEntity, which supplies the
 * extra-selection list: parameter values, a disabled flag, a feature dimension and a default flag.
 * The transient attributes are an edited flag and an applfeature slot.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefPhysicsFeature extends DefParameterEntity {
    
    @Override
        protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // The parameter values start as an empty list.
        attrs.addList("param", Primitives.PARAMVALUE, Collections.emptyList(), "Parameter values");
        attrs.add("disabled", Primitives.BOOLEAN, Boolean.FALSE, "");
        // The dimension defaults to -2, the same as for a multiphysics coupling.
        attrs.add("edim", Primitives.INT, Integer.valueOf(-2), "Feature dimension");
        attrs.add("default", Primitives.BOOLEAN, Boolean.FALSE, "Flag indicating default feature");
        return attrs;
    }

	@Override
	protected NodeDefault.AttributeList buildTransientAttributes(Node node, String id, String opName) {
		NodeDefault.AttributeList attrs = super.buildTransientAttributes(node, id, opName);
		attrs.add("edited", Primitives.BOOLEAN, Boolean.FALSE, "");
		// The applfeature slot has no default or description, unlike edited above.
		attrs.add("applfeature", Primitives.TRANSIENT);
		return attrs;
	}
}
