/*
 * Gives an operation an array of property building blocks and, by default, reports all their extra
 * history attributes as one list.
 */
package com.zentaria.model.operations;

import com.zentaria.model.data.Primitives;
import com.zentaria.util.classes.StringPair;

import java.util.ArrayList;
import java.util.List;

public interface IPropBlockOperation<T extends IPropBlock> extends IOperation {
  
  T[] getBuildingBlocks();
  
  /**
   * Combines the extra attributes of all building blocks.
   */
  @Override
  default List<StringPair<String, Primitives>> getExtraAttributes() {
    List<StringPair<String, Primitives>> res = new ArrayList<>();
    // Keeps block order and any duplicate names; an empty block array gives an empty list.
    for (T block : getBuildingBlocks()) {
      res.addAll(block.getExtraAttributes());
    }
    return res;
  }
}
