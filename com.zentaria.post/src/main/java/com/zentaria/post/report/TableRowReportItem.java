/*
 * Leaf report item for a table row, with short name "trow" and a single table row block.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.List;

public class TableRowReportItem extends LeafBlock {
  public TableRowReportItem(String op_tag) {
    super(op_tag);
  }

  public String getShortName() {
    return "trow";
  }

  public String getDescription() {
    return "Table_row";
  }

  @Override
  protected PostBlock[] createBlocks() {
    // The superclass blocks are not added, so the table row block is the only one.
    List<PostBlock> blocks = new ArrayList<>();
    blocks.add(new ReportBlocks.TableRowBlock());
    return blocks.toArray(new PostBlock[0]);
  }
}
