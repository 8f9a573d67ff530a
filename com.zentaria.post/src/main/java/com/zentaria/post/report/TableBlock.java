/*
 * A report operation for a table, built on ReportOperationBase, whose blocks are the inherited
 * ones followed by a table block; everything else is inherited.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.Arrays;

public class TableBlock extends ReportOperationBase {
  public TableBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "mtbl";
  }
  public String getDescription() {
    return "Table";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.addAll(Arrays.asList(super.createBlocks()));
    list.add(new ReportBlocks.TableBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
}
