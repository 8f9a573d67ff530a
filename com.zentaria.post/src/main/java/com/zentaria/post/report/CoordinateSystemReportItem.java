/*
 * Report item with short name "csys" whose blocks are the base node properties block followed by a
 * coordinate system block.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoordinateSystemReportItem extends ReportOperationBase {
  public CoordinateSystemReportItem(String opTag) {
    super(opTag);
  }

  public String getShortName() {
    return "csys";
  }

  public String getDescription() {
    return "Coordinate_system";
  }

  @Override
  protected PostBlock[] createBlocks() {
    List<PostBlock> blocks = new ArrayList<>();
    // The base blocks come first, so the coordinate system block is always appended last.
    blocks.addAll(Arrays.asList(super.createBlocks()));
    blocks.add(new ReportBlocks.CoordinateSystemBlock());
    return blocks.toArray(new PostBlock[0]);
  }
}
