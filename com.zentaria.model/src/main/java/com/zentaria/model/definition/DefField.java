/*
 * Adds a field's attributes to the model-entity attributes. These are its name, shape function
 * references, a solveFor flag that defaults to true, three xmesh variable arrays, a variable type
 * that defaults to DEPVAR_TYPE.NORMAL, and a physics field ID.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;

import java.util.Collections;

public class DefField extends DefModelEntity {
	
	@Override
	protected AttributeList buildAttributes (Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes (node, tagID, subType);
		// "fieldname" has no default or description, unlike the attributes added after it.
		attrs.add("fieldname", Primitives.STRING);
		attrs.addList("shapes", Primitives.REFERENCE, Collections.emptyList(), "Shape functions");
		attrs.add("solveFor", Primitives.BOOLEAN, true, "Solve for this field");
		// Each array default is a new empty array created on every call, so separate builds do not
		// start from the same array instance.
		attrs.add("xmeshVars", Primitives.STRINGARRAY, new String[]{}, "Xmesh variables");
		attrs.add("xmeshVarsStatic", Primitives.STRINGARRAY, new String[]{}, "Static xmesh variables");
		attrs.add("type", Primitives.DEPVAR_TYPE, DEPVAR_TYPE.NORMAL, "Variable type");
		attrs.add("errestXmeshVars", Primitives.STRINGARRAY, new String[]{}, "Xmesh variables added by error estimation");
		// A null physics field ID is the default, so code reading this attribute must allow for it
		// being absent.
		attrs.add("physicsFieldID", Primitives.STRING, null, "Physics field ID");
		return attrs;
	}
}
