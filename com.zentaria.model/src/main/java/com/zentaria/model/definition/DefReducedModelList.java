/*
 * Extends the model-entity list defaults with two string-array attributes, sstags and
 * sstags2remove, both defaulting to null.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

public class DefReducedModelList extends DefModelEntityList {
  
  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    AttributeList attributes = super.buildAttributes(node, type, subType);
    attributes.add("sstags", Primitives.STRINGARRAY, null, "sstags");
    attributes.add("sstags2remove", Primitives.STRINGARRAY, null, "sstags2remove");
    return attributes;
  }

}
