/*
 * Adds two reference lists, fields and integration rules, to the inherited attributes; both
 * default to an empty list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefCoeff extends DefModelEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        defAtts.addList("fields", Primitives.REFERENCE, Collections.emptyList(), "Fields");
        defAtts.addList("intrules", Primitives.REFERENCE, Collections.emptyList(), "Integration rules");
        return defAtts;
    }
}
