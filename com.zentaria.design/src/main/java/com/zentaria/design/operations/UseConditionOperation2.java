/*
 * A use-condition operation that stores the feature passed to its last createBuildingBlocks call.
 * It takes its allowed sub-operations from the operation of that feature's element parent. Its
 * documentation marker is "builder_" plus the USE_CONDITION id.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.model.internal.PropFeature;

import java.util.List;

public class UseConditionOperation2 extends UseConditionOperation
{
  /**
   * Set only in createBuildingBlocks, so getAllowedSubOperations depends on that call having run
   * first. Each later call replaces the stored feature.
   */
  private PropFeature feature;

  public UseConditionOperation2(String id)
  {
    super(id);
  }

  @Override
  protected List<BlockBase> createBuildingBlocks(PropFeature feature) {
    this.feature = feature;
    return super.createBuildingBlocks(feature);
  }

  @Override
  public String[] getAllowedSubOperations() {
    // If createBuildingBlocks has not run, a null feature is passed to findElementParent.
    return ElementOperation.findElementParent(this.feature).getOperation().getAllowedSubOperations();
  }

  @Override
  public String getDocMarker()
  {
    return "builder_" + OperationID.USE_CONDITION.getId();
  }
}
