/*
 * Defines the attribute schema of material model nodes. It adds an identifier string and three
 * list attributes: parameter values, model inputs and model outputs, each starting from an empty
 * list. The transient set adds a boolean array "exprSaved" and a string matrix "exprProp".
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

/** Material model node */
public class DefMaterialModel extends DefParameterEntity {
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
		NodeDefault.AttributeList attribList	=	super.buildAttributes(parent, type, subtype);
		// "param", "input" and "output" are registered with addList rather than add, so each holds
		// a list of values.
		attribList.addList("param",          Primitives.PARAMVALUE,           Collections.emptyList(),   "Parameter values");
		attribList.add("identifier",	 	 	Primitives.STRING);
		attribList.addList("input",	 	 	Primitives.STRING,           Collections.emptyList(),   "Model inputs");
		attribList.addList("output",	 	 	Primitives.STRING,           Collections.emptyList(),   "Model outputs");
		return attribList;
	}

    // Transient attributes
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String type, String subtype) {
	NodeDefault.AttributeList attribList	=  super.buildTransientAttributes(parent, type, subtype);
	attribList.add("exprSaved",              Primitives.BOOLEANARRAY);
	attribList.add("exprProp",               Primitives.STRINGMATRIX);
	return attribList;    
    }
}
