/*
 * A leaf report operation for one list item, whose only block is a list item block and whose
 * children are limited to a shared set of operations.
 */
package com.zentaria.post.report;

import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;

import java.util.ArrayList;

public class ListItemBlock extends LeafBlock {
  public ListItemBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "lit";
  }
  public String getDescription() {
    return "List_item";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.add(new ReportBlocks.ListItemBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
  @Override
  public String[] getAllowedSubOperations() {
    return ReportOperationID.LISTITEMFEATURES;
  }
}
