/*
 * Extends the primitive entity's attributes with a string-array attribute that holds a tag
 * entity's list of tags.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefModelEntityTag extends DefPrimitiveModelEntity {
    
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        // The base attributes come first, so the tag values are appended after them.
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // The default is null, not an empty array.
        attrs.add("values", Primitives.STRINGARRAY, null, "List of tags");
        return attrs;
    }

}
