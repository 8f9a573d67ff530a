/*
 * Result feature defaults: attributes for stored plot data, then property attributes from the post
 * operation that the subtype picks, initialized with the node's dimension. The type key includes
 * that dimension, so one subtype gets distinct keys in 2D and 3D plot groups.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.Collections;

public class DefResultFeature extends DefResultBaseFeature {

  @Override
  public String getTypeKey(Node node, String type, String subType) {
    // Parts are joined with no separator: type ResultFeature, subtype X and dimension 3 give
    // ResultFeatureX3, and dimension -1 gives ResultFeatureX-1.
    return type + subType + getDimension(node);
  }

  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    AttributeList attributes = super.buildAttributes(node, type, subType);
    attributes.add("isnew", Primitives.BOOLEAN, false, "New");
    attributes.addList("plotdata", Primitives.NATIVE, Collections.emptyList(), "Stored plot data.");
    attributes.add("plotdataHash", Primitives.LONG, 0L, "A hash code of the feature's state for which the plotData was generated");
    attributes.add("hasPlotdata", Primitives.BOOLEAN, false, "True if there is any plot data stored in this feature.");

    IPostOperation op = (IPostOperation) OperationManager.create(OperationType.POST, subType);
    // Uses the same dimension that goes into the type key.
    op.initialize(null, null, getDimension(node));

    PropertySet propSet = op.getPropSet();
    addAllProperties(propSet, attributes);
    addOperationAttributes(attributes, op, propSet);

    return attributes;
  }

  @Override
  protected AttributeList buildTransientAttributes(Node node, String type, String subType) {
    // super merges the list staged during buildAttributes before the view attribute is added.
    final AttributeList permAttributes = super.buildTransientAttributes(node, type, subType);
    permAttributes.add("targetAxisSourceForView", Primitives.STRING, null, "The target axis to pick the view from.");
    return permAttributes;
  }

}
