/*
 * Builds a constraint feature's attribute list by adding three PROPVALUE slots, exclude0 to
 * exclude2, each with a null default, and then passing six base names to the inherited
 * addParamValues.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefConstrFeature extends DefParameterEntity
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix) {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        list.add("p:exclude0", Primitives.PROPVALUE, null, "Excluded entities of dimension 0");
        list.add("p:exclude1", Primitives.PROPVALUE, null, "Excluded entities of dimension 1");
        list.add("p:exclude2", Primitives.PROPVALUE, null, "Excluded entities of dimension 2");
        // This runs after the exclude entries, so anything addParamValues appends comes after them
        // in the list.
        addParamValues(list, "constr", "constrf", "constrv", "lbound", "ubound", "nodal");
        return list;
    }
}
