/*
 * Builds report feature defaults from the report operation named by the subtype, initialized with
 * the dimension worked out for the node.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefReportFeature extends DefResultBaseFeature {
  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    AttributeList attributes = super.buildAttributes(node, type, subType);

    IReportOperation op = (IReportOperation)OperationManager.create(OperationType.REPORT, subType);
    // getDimension gives 1, 2 or 3 from the enclosing plot group, a dimension taken from a copy's
    // original, or -1 when none is found.
    op.initialize(null, null, getDimension(node));

    PropertySet propSet = op.getPropSet();
    addAllProperties(propSet, attributes);
    addOperationAttributes(attributes, op, propSet);

    return attributes;
  }

}
