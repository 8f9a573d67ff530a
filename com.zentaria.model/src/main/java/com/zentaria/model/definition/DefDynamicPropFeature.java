/*
 * Adds one list attribute, dynprop, made of PROPVALUE entries, to the inherited feature
 * attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefDynamicPropFeature extends DefPropFeature
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name,String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        // Collections.EMPTY_LIST is a single shared immutable raw list, so this default cannot be
        // filled in place.
        list.addList("dynprop", Primitives.PROPVALUE,  Collections.EMPTY_LIST, "Dynamic property list");
        return list;
    }
}
