/*
 * Save point defaults: a study string, an empty mesh list, a complex-split flag and a reference
 * counter that starts at 0.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

/**
 * Default for the SavePoint node.
 */
public class DefSavePoint extends DefPrimitiveModelEntity {
  
  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    AttributeList addList = super.buildAttributes(node, type, subType);
    
    // Added with no default value or description, as is splitComplex.
    addList.add("study", Primitives.STRING);
    addList.addList("meshes", Primitives.STRINGARRAY, Collections.emptyList(), "Meshes");
    addList.add("splitComplex", Primitives.BOOLEAN);
    addList.add("counter", Primitives.INT, 0, "Reference_counter");
    
    return addList;
  }

}
