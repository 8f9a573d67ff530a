/*
 * Adds two string-array attributes and a transient exprProp matrix for a parameter group case.
 * Unlike the group, it has no exprSaved slot.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefModelParamGroupCase extends DefModelEntity {
    
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // Both arrays start empty, with a null description rather than an empty one.
        attrs.add("paramNames", Primitives.STRINGARRAY, new String[0], null);
        attrs.add("paramValues", Primitives.STRINGARRAY, new String[0], null);
        return attrs;
    }
    
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node node, String id, String opName) {
        // Only exprProp is added as transient.
        NodeDefault.AttributeList attrs = super.buildTransientAttributes(node, id, opName);
        attrs.add("exprProp", Primitives.STRINGMATRIX);
        return attrs;
    }

}
