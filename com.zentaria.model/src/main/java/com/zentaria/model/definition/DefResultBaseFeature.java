/*
 * Base for result features. It adds a status attribute that starts as NEEDS_REBUILD, and it works
 * out a node's dimension for subclasses that initialize operations with it.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.operations.operationID.PostOperationID;

import java.util.Optional;

public class DefResultBaseFeature extends DefPropFeature {

  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    final AttributeList attributes = super.buildAttributes(node, type, subType);
    attributes.add("status", Primitives.FEATURE_STATUS, FEATURE_STATUS.NEEDS_REBUILD, "The status of this feature.");
    return attributes;
  }

  int getDimension(Node node) {
    for (String plotGroup : PostOperationID.PLOT_GROUPS) {
      // Matches when the node is itself a ResultFeature with this plot-group subtype, or has a
      // ResultFeature parent with it. The first matching group in PLOT_GROUPS wins.
      if ("ResultFeature".equals(node.getType()) && plotGroup.equals(node.getSubType()) || node.getParent("ResultFeature", plotGroup) != null) {
        // 3D gives 3, 2D gives 2, and any other matching plot group gives 1.
        if (plotGroup.equals(PostOperationID.PLOTGROUP3D.toString()))
          return 3;
        else if (plotGroup.equals(PostOperationID.PLOTGROUP2D.toString()))
          return 2;
        return 1;
      }
    }
    // Outside a plot group, the copy's entity is taken from the node itself if it is a
    // CopiedPrimitiveObject, otherwise from such a parent.
    PrimitiveModelEntityDb createDefPrimitive = "CopiedPrimitiveObject".equals(node.getType())
        ? node.getExistingObjectEntity()
        : Optional.ofNullable(node.getParent("CopiedPrimitiveObject")).map(n -> {
          return n.getExistingObjectEntity();
        }).orElse(null);
    if (createDefPrimitive instanceof CopiedPrimitiveObject)
      return Optional.ofNullable(node.getRoot().getChild("copyPasteInfo")).map(n -> {
        return (CopyPasteInfo) n.getExistingObjectEntity();
      }).map(cpi -> cpi.getReferencedObject(((CopiedPrimitiveObject) createDefPrimitive).getString("path"))).map(p -> p.getString("sDim")).map(s -> Integer.valueOf(s)).orElse(-1);
    // -1 means no dimension could be found.
    return -1;
  }

}
