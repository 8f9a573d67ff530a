/*
 * Adds a native-typed cgHandler attribute to the inherited entity attributes; the third argument
 * is named subtype here.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefCGHandlerNative extends DefModelEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String subtype) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, subtype);
        defAtts.add("cgHandler", Primitives.NATIVE);
        return defAtts;
    }
}
