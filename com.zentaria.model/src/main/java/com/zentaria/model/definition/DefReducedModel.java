/*
 * Adds four string attributes with null defaults, then the properties of the reduced-model
 * operation that the subtype picks.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IReducedModelOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefReducedModel extends DefPropFeature {
  @Override
  protected AttributeList buildAttributes(Node node, String type,
      String subType) {
    AttributeList attributes = super.buildAttributes(node, type, subType);
    attributes.add("src", Primitives.STRING, null, "src");
    attributes.add("sstag", Primitives.STRING, null, "sstag");
    attributes.add("archive", Primitives.STRING, null, "archive");
    attributes.add("modelinfo", Primitives.STRING, null, "modelinfo");   

    // The subtype picks the operation, which is initialized with null before its property set is
    // read.
    IOperation op = OperationManager.create(OperationType.REDUCEDMODEL, subType);
    IReducedModelOperation rmOp = (IReducedModelOperation) op;
    rmOp.initialize(null);
    addAllProperties(op.getPropSet(), attributes);
    // Stages non-persistent properties and extra transient attributes for the
    // buildTransientAttributes call that follows.
    addOperationAttributes(attributes, op, op.getPropSet());

    return attributes;
  }
  
}
