/*
 * Adds the parameter table's attributes on top of DefParamBase: an expression list, visibility,
 * optimization names and the sorted column.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefModelParam extends DefParamBase {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // The expression list starts empty rather than null.
        attrs.addList("expressions", Primitives.EXPRESSION, Collections.emptyList(), "Expressions");
        attrs.add("visible", Primitives.BOOLEAN, Boolean.FALSE, "Show parameters");
        // Both optimization arrays start as empty arrays, not null.
        attrs.add("optimParam", Primitives.STRINGARRAY, new String[0], "Optimization parameters");
        attrs.add("optimVar", Primitives.STRINGARRAY, new String[0], "Optimization variables");
        // Column 0 is the default sort column.
        attrs.add("sortedColumn", Primitives.INT, Integer.valueOf(0), "Sorted column");
        return attrs;
    }

}
