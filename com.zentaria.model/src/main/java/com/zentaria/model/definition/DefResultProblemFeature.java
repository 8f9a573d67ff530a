/*
 * Result problem defaults come from the operation the subtype picks; its properties are read into
 * attributes and its transient entries are staged.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.operations.IResultProblemOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefResultProblemFeature extends DefResultBaseFeature {
  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    final AttributeList attributes = super.buildAttributes(node, type, subType);

    IResultProblemOperation op = (IResultProblemOperation)OperationManager.create(OperationType.RESULTPROBLEM, subType);
    // Initialized with dimension -1, unlike report and result features, which pass getDimension.
    op.initialize(null, null, -1);

    PropertySet propSet = op.getPropSet();
    addAllProperties(propSet, attributes);
    addOperationAttributes(attributes, op, propSet);

    return attributes;
  }

}
