/*
 * Defines the attributes of an ODE entity: weak equations, states, a solve-for flag and xmesh
 * variables, a number field and a variable type. It also sets time-variable options, deriving
 * studies and a physics field ID.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.util.classes.CsUniqueList;

import java.util.Collections;

public class DefOde extends DefModelEntity {
	
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
		NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
		attrs.addList("weakequations", Primitives.STRING, Collections.emptyList(), "Weak equations");
        // The states start as a new CsUniqueList on each call, not the shared empty list used for
        // the weak equations.
        attrs.addList("states", Primitives.EXPRESSION, new CsUniqueList(), "States");
        attrs.add("solveFor", Primitives.BOOLEAN, Boolean.TRUE, "Solve for this field");
        attrs.add("xmeshVars", Primitives.STRINGARRAY, new String[0], "Xmesh variables");
        // The number field defaults to the string "complex".
        attrs.add("valuetype", Primitives.STRING, "complex", "Number field");
        // The variable type has no default.
        attrs.add("type", Primitives.DEPVAR_TYPE, null, "Variable type");
        attrs.add("createTimeVars", Primitives.BOOLEAN, Boolean.TRUE, "Create time variables");
        // An empty string is the default here, while the deriving studies and physics field ID
        // below default to null.
        attrs.add("timeDerivativeMultiplier", Primitives.STRING, "", "Expression manipulator");
        attrs.add("xmeshVarsStatic", Primitives.STRINGARRAY, new String[0], "Xmesh variables static");
        attrs.add("derivingStudy", Primitives.STRINGARRAY, null, "Deriving studies");
		attrs.add("physicsFieldID", Primitives.STRING, null, "Physics field ID");
		return attrs;
	}
	
}
