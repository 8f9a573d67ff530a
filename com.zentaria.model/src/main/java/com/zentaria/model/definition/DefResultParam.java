/*
 * Adds to the DefParamBase defaults an empty expression list, a visibility flag that starts false
 * and a sorted column that starts at 0.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefResultParam extends DefParamBase {

  @Override
  protected AttributeList buildAttributes(Node node, String type, String key) {
    AttributeList addList = super.buildAttributes(node, type, key);
    addList.addList("expressions", Primitives.EXPRESSION, Collections.emptyList(), "Expressions");
    addList.add("visible", Primitives.BOOLEAN, false, "Show parameters");
    addList.add("sortedColumn", Primitives.INT, 0, "Sorted column");
    return addList;
  }

}
