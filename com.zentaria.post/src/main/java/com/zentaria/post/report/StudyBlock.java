/*
 * A report operation for a study, built on ChildTableBlock, whose blocks are the inherited ones
 * followed by a block for referenced studies; everything else is inherited.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.Arrays;

public class StudyBlock extends ChildTableBlock {
  public StudyBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "std";
  }
  public String getDescription() {
    return "Study";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.addAll(Arrays.asList(super.createBlocks()));
    list.add(new ReportBlocks.ReferencedStudiesBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
}
