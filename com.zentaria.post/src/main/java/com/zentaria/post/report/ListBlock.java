/*
 * A leaf report operation for a list, whose only block is a list block and beneath which only list
 * items may be added.
 */
package com.zentaria.post.report;

import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;

import java.util.ArrayList;

public class ListBlock extends LeafBlock {
  public ListBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "list";
  }
  public String getDescription() {
    return "List";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.add(new ReportBlocks.ListBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
  @Override
  public String[] getAllowedSubOperations() {
    return new String[] { ReportOperationID.LISTITEM.id() };
  }
}
