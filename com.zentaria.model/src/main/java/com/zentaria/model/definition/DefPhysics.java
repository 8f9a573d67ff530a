/*
 * Adds a physics interface's attributes to the selection entity base: a disabled flag, a geometry
 * reference, multiphysics mode IDs, a scope identifier and a group-by-dimension flag. It also adds
 * a transient edited flag.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefPhysics extends DefSelectionEntity {
    
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        attrs.add("disabled", Primitives.BOOLEAN, Boolean.FALSE, "");
        attrs.add("geom", Primitives.REFERENCE, null, "Geometry");
        // The mode IDs default to an empty array, while the identifier defaults to null.
        attrs.add("applmodeIDs", Primitives.STRINGARRAY, new String[0], "Multiphysics modes");
        attrs.add("identifier", Primitives.STRING, null, "Scope identifier");
        // Grouping by space dimension is off by default.
        attrs.add("groupByEdim", Primitives.BOOLEAN, Boolean.FALSE, "Whether to group by space dimension.");
        return attrs;
    }
    
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node node, String id, String opName) {
    	NodeDefault.AttributeList attrs = super.buildTransientAttributes(node, id, opName);
    	// Only edited is transient, and it defaults to FALSE.
    	attrs.add("edited", Primitives.BOOLEAN, Boolean.FALSE, "");
        return attrs;
    }
}
