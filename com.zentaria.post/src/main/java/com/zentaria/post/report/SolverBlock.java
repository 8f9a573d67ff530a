/*
 * A report operation for a solver, built on ChildTableBlock, that appends a solver block after the
 * inherited blocks. After creation it turns includelog on only at the HIGH report level, then runs
 * the superclass initialisation.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SolverBlock extends ChildTableBlock {
  public SolverBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "sol";
  }
  public String getDescription() {
    return "Solver";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.addAll(Arrays.asList(super.createBlocks()));
    list.add(new ReportBlocks.SolverBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
  @Override
  public void postCreateInit(PropFeature feat) {
    // LOW and MEDIUM leave includelog as it is; any other level throws before the superclass
    // initialisation runs.
    switch(ReportUtil.getLevel((ReportFeature)feat)) {
    case LOW: 
    case MEDIUM: 
      break;
    case HIGH: 
      feat.set("includelog", true);
      break;
    default: 
      throw new RuntimeException("Undefined report output at level ");
    }
    super.postCreateInit(feat);
  }
}
