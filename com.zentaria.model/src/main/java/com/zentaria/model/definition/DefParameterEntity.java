/*
 * Adds an extra-selection list to the selection entity's attributes and offers a helper that
 * declares one parameter-value attribute for each given name.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefParameterEntity extends DefSelectionEntity {
	
    @Override
	protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // The list starts empty.
        attrs.addList("extraSelections", Primitives.SELECTION, Collections.emptyList(), "Extra selections");
    	return attrs;
	}
    
    /**
     * Adds parameter value attributes for each name in the list provided.
     */
    void addParamValues(NodeDefault.AttributeList attrs, String... paramNames) {
        // Each name is prefixed with "p:", so "T" becomes "p:T". Passing no names adds nothing,
        // and a duplicate name is passed to add twice.
        for (String name : paramNames) {
            attrs.add("p:" + name, Primitives.PARAMVALUE);
        }
    }
}
