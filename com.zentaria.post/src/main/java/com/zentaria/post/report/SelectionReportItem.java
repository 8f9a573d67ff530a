/*
 * Report item for a selection. It adds a selection block to the base blocks and picks the
 * includesettings and includeimage defaults from the report level at creation. It contributes an
 * image of the referenced selection only when includeimage is on.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectionReportItem extends ReportOperationBase {
  public SelectionReportItem(String id) {
    super(id);
  }

  public String getShortName() {
    return "sel";
  }

  public String getDescription() {
    return "Selection";
  }

  @Override
  protected PostBlock[] createBlocks() {
    List<PostBlock> blocks = new ArrayList<>();
    blocks.addAll(Arrays.asList(super.createBlocks()));
    blocks.add(new ReportBlocks.SelectionBlock());
    return blocks.toArray(new PostBlock[0]);
  }

  @Override
  public void collectEntries(ArrayList<ImageEntry> entries) {
    SelectionFeature sel = (SelectionFeature) this.reportFeature.getReference("noderef");
    // With no referenced selection nothing is added, whatever the image flag says.
    if (sel != null) {
      Object dialog = null;
      if (this.reportFeature.getBoolean("includeimage")) {
        entries.add(new ImageEntry(sel, "selection_" + sel.getTag() + "."
            + ReportUtil.getImageExtension(this.reportFeature), ReportUtil
            .getImageFormat(this.reportFeature), ReportOperationID
            .getID(getID())));
      }
    }
  }

  @Override
  public void postCreateInit(PropFeature prop) {
    ReportFeature feature = (ReportFeature) prop;
    // BRIEF turns both flags off, INTERMEDIATE turns on only includesettings, and COMPLETE turns
    // on both, so by default only a complete report gets a selection image.
    switch (ReportUtil.getReportLevel(feature)) {
      case BRIEF:
        prop.set("includesettings", false);
        prop.set("includeimage", false);
        break;
      case INTERMEDIATE:
        prop.set("includesettings", true);
        prop.set("includeimage", false);
        break;
      case COMPLETE:
        prop.set("includesettings", true);
        prop.set("includeimage", true);
        break;
      default:
        // Any other level fails with its display name in the message.
        throw new RuntimeException("Undefined report output at level :"
            + ReportUtil.getReportLevel(feature).getDisplayName());
    }

    // The flags are set before the superclass initialization runs.
    super.postCreateInit(prop);
  }
}
