/*
 * Defines attributes for a parameter group: a selector-visibility flag and a sorted column, plus
 * the transient exprSaved and exprProp slots. It extends DefModelEntity directly, so it sets these
 * itself and allows only activation.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.EntityFlags;

public class DefModelParamGroup extends DefModelEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // The description is an empty string.
        attrs.add("showinparamsel", Primitives.BOOLEAN, Boolean.TRUE, "");
        attrs.add("sortedColumn", Primitives.INT, 0, "Sorted column");
        return attrs;
    }
    
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node node, String id, String opName) {
    	// This is the same transient pair that DefParamBase adds, repeated here because this class
    	// does not inherit from it.
    	NodeDefault.AttributeList attrs = super.buildTransientAttributes(node, id, opName);
    	attrs.add("exprSaved", Primitives.BOOLEANARRAY);
        attrs.add("exprProp", Primitives.STRINGMATRIX);
        return attrs;
    }
   
    @Override
	EntityFlags createEntityFlags(Node node, String typeName, String opName) {
		// NOREMOVE is absent, unlike DefParamBase.
		return new EntityFlags(EntityFlags.Flags.NODEACTIVATE);
	}
}
