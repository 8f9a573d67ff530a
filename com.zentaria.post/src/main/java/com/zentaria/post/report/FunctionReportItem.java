/*
 * Report item for a function. It adds a referenced functions block to the base blocks and
 * contributes an image of the referenced function when FunctionPlotCheck finds it plottable.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;
import com.zentaria.report.function.FunctionPlotCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FunctionReportItem extends ReportOperationBase {
  public FunctionReportItem(String op_tag) {
    super(op_tag);
  }

  public String getShortName() {
    return "func";
  }

  public String getDescription() {
    return "Function";
  }

  @Override
  protected PostBlock[] createBlocks() {
    List<PostBlock> blocks = new ArrayList<>();
    blocks.addAll(Arrays.asList(super.createBlocks()));
    blocks.add(new ReportBlocks.ReferencedFunctionsBlock());
    return blocks.toArray(new PostBlock[0]);
  }

  @Override
  public void collectEntries(ArrayList<ImageEntry> entries) {
    // The reference is cast to FunctionFeature for the plot check, so it is expected to be a
    // function feature.
    PropFeature func = (PropFeature) this.reportFeature.getReference("noderef");

    if ((func == null) || (!FunctionPlotCheck.isPlottable((FunctionFeature) func))) {
      return;
    }

    Object dialog = null;
    // No separator goes between "function" and the tag, e.g. tag an1 gives functionan1.<ext>.
    entries.add(new ImageEntry(func, "function" + func.getTag() + "."
        + ReportUtil.getImageExtension(this.reportFeature),
        ReportUtil.getImageFormat(this.reportFeature), 
        ReportOperationID.getID(getID())));
  }
}
