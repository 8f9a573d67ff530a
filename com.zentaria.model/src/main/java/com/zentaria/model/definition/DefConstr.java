/*
 * Adds two entries after the inherited model-entity attributes: a list of references named shapes,
 * which starts empty, and the int nglobal, which starts at -1.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefConstr extends DefModelEntity
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix) {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        // Collections.emptyList is a shared immutable list, so writing into this default in place
        // would throw.
        list.addList("shapes", Primitives.REFERENCE, Collections.emptyList(), "Shape functions");
        list.add("nglobal", Primitives.INT, -1, "Number of global constraints");
        return list;
    }
}
