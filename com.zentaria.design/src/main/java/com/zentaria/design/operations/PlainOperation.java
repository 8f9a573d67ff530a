/*
 * Defines a design operation that allows no sub-operations. For every feature it builds exactly
 * one block, an equation display.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

public class PlainOperation extends AbstractDesignOperation
{
  protected PlainOperation(String tag)
  {
    super(tag);
  }

  public String[] getAllowedSubOperations()
  {
    // An empty array means nothing can be nested under this operation.
    return new String[0];
  }

  @Override
  protected List<BlockBase> createBuildingBlocks(PropFeature feature) {
    List blocks = new ArrayList();
    blocks.add(new OperationProperties.EquationDisplay());
    return blocks;
  }
}
