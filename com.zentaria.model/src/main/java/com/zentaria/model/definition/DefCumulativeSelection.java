/*
 * Adds a show flag, true by default, to the persistent attributes of a geometry-object selection.
 * It also adds two transient entries: the INTARRAY cachedContrEdims and the int usedEdimsVersion,
 * which starts at 0.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefCumulativeSelection extends DefGeomObjectSelectionFeature
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        list.add("show", Primitives.BOOLEAN, true, "");
        return list;
    }

    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildTransientAttributes(parent, name, propertyprefix);
        // This uses the two-argument add, so no default or description is supplied for this entry.
        list.add("cachedContrEdims", Primitives.INTARRAY);
        list.add("usedEdimsVersion", Primitives.INT, 0, "");
        return list;
    }
}
