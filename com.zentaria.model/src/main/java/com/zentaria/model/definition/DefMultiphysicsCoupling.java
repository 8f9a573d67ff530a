/*
 * Defines a multiphysics coupling's attributes on top of DefParameterEntity, which contributes the
 * extra-selection list. It adds parameter values, disabled and default flags, a feature dimension,
 * a scope identifier, physics tags and a geometry reference. Its transient attributes are an
 * edited flag and a multiphysicsCoupling slot.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefMultiphysicsCoupling extends DefParameterEntity {
    
    @Override
        protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        attrs.addList("param", Primitives.PARAMVALUE, Collections.emptyList(), "Parameter values");
        attrs.add("disabled", Primitives.BOOLEAN, Boolean.FALSE, "");
        // The dimension defaults to -2.
        attrs.add("edim", Primitives.INT, Integer.valueOf(-2), "Feature dimension");
        attrs.add("default", Primitives.BOOLEAN, Boolean.FALSE, "Flag indicating default feature");
        attrs.add("identifier", Primitives.STRING, null, "Scope identifier");
        // The tags start as an empty list, not null.
        attrs.addList("physicsTags", Primitives.STRING, Collections.emptyList(), "Physics tags");
        attrs.add("geom", Primitives.REFERENCE, null, "Geometry");
        return attrs;
    }

	@Override
	protected NodeDefault.AttributeList buildTransientAttributes(Node node, String id, String opName) {
		NodeDefault.AttributeList attrs = super.buildTransientAttributes(node, id, opName);
		// Edited is transient, so it is kept separate from the persistent attributes above.
		attrs.add("edited", Primitives.BOOLEAN, Boolean.FALSE, "");
		// This slot has no default or description.
		attrs.add("multiphysicsCoupling", Primitives.TRANSIENT);
		return attrs;
	}
}
