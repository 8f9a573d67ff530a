/*
 * Defines a physics field's attributes: an ID, component names, a field name and a flag that hides
 * it from the Model Wizard, plus a transient field slot.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefPhysicsField extends DefModelEntity {

        @Override
        protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // The ID, components and field name all default to null.
        attrs.add("applfieldID", Primitives.STRING, null, "Identifier");
        attrs.add("components",Primitives.STRINGARRAY, null, "Component names");
        attrs.add("fieldname", Primitives.STRING, null, "Field name");
        // Fields are shown by default.
        attrs.add("hideInWizard", Primitives.BOOLEAN, Boolean.FALSE, "Flag for hiding field from Model Wizard");
        return attrs;
    }

	@Override
	protected NodeDefault.AttributeList buildTransientAttributes(Node node, String id, String opName) {
		NodeDefault.AttributeList attrs = super.buildTransientAttributes(node, id, opName);
		// The field slot is transient and has no default or description.
		attrs.add("field", Primitives.TRANSIENT);
		return attrs;
	}
    
}
