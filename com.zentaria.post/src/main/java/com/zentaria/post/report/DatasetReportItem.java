/*
 * Report item for a data set. It adds a data set block to the base blocks and, when collecting
 * images, contributes one image entry for the referenced data set.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatasetReportItem extends ReportOperationBase {
  public DatasetReportItem(String id) {
    super(id);
  }

  public String getShortName() {
    return "dset";
  }

  public String getDescription() {
    return "Data_set";
  }

  @Override
  protected PostBlock[] createBlocks() {
    List<PostBlock> blocks = new ArrayList<>();
    blocks.addAll(Arrays.asList(super.createBlocks()));
    blocks.add(new ReportBlocks.DataSetBlock());
    return blocks.toArray(new PostBlock[0]);
  }

  @Override
  public void collectEntries(ArrayList<ImageEntry> entries) {
    DatasetFeature ds = (DatasetFeature) this.reportFeature
        .getReference("noderef");

    // An image is added only when a data set is referenced, the selectionimage flag is on and its
    // operation has a selection; the null check comes first, so hasSelection is never called on a
    // missing reference.
    if ((ds == null) || (!this.reportFeature.getBoolean("selectionimage"))) {
      return;
    }
    if (!ds.getOperation().hasSelection()) {
      return;
    }
    Object dialog = null;
    // The file name is "dataset_" plus the tag and the report's image extension, e.g. tag dset1
    // gives dataset_dset1.<ext>.
    entries.add(new ImageEntry(ds, "dataset_" + ds.tag() + "."
        + ReportUtil.getImageExtension(this.reportFeature), ReportUtil
        .getImageFormat(this.reportFeature), ReportOperationID
        .getID(getID())));
  }
}
