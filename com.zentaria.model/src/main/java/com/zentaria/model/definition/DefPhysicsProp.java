/*
 * Extends the inherited parameter-entity defaults with two attributes: an empty list of parameter
 * values that is stored with the node, and a transient prop entry that is kept out of the real
 * attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefPhysicsProp extends DefParameterEntity {

  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    AttributeList addList = super.buildAttributes(node, type, subType);
    addList.addList("param", Primitives.PARAMVALUE, Collections.emptyList(), "Parameter values");
    return addList;
  }

  @Override
  protected AttributeList buildTransientAttributes(Node node, String type, String subType) {
    AttributeList addList = super.buildTransientAttributes(node, type, subType);
    addList.add("prop", Primitives.TRANSIENT);
    return addList;
  }

}
