/*
 * Defines element selection nodes by adding four attributes to the inherited ones: a string value,
 * an ELEM_TYPES type that defaults to RECORD, an auxiliary flag that defaults to false, and an int
 * modifier.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.ELEM_TYPES;

public class DefElemFeature extends DefSelectionEntity {
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix) {
        NodeDefault.AttributeList attributes = super.buildAttributes(parent, name, propertyprefix);
        attributes.add("value", Primitives.STRING, null, "Element");
        attributes.add("type", Primitives.ELEM_TYPES, ELEM_TYPES.RECORD, "Element type");
        attributes.add("auxiliary", Primitives.BOOLEAN, false, "Auxiliary element");
        // The modifier defaults to 2; the code here does not read or set its bits.
        attributes.add("modifier", Primitives.INT, 2, "Modifier bit flags");
        return attributes;
    }
}
