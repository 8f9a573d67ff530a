/*
 * Report item for a geometry sequence, built on the child table base. It adds a referenced
 * geometry block and sets child defaults from the report level at creation. It contributes an
 * image of the referenced geometry when includeimage is on.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeometryReportItem extends ChildTableBlock {
  public GeometryReportItem(String id) {
    super(id);
  }

  public String getShortName() {
    return "geom";
  }

  public String getDescription() {
    return "Geometry";
  }

  @Override
  protected PostBlock[] createBlocks() {
    List<PostBlock> blocks = new ArrayList<>();
    blocks.addAll(Arrays.asList(super.createBlocks()));
    blocks
        .add(new ReportBlocks.ReferencedGeometryBlock());
    return blocks.toArray(new PostBlock[0]);
  }

  @Override
  public void postCreateInit(PropFeature prop) {
    ReportFeature feature = (ReportFeature) prop;
    // Only BRIEF reports change anything, setting childdefaults to a single OFF entry;
    // INTERMEDIATE and COMPLETE keep the defaults, and any other level throws.
    switch (ReportUtil.getReportLevel(feature)) {
      case BRIEF:
        prop.set("childdefaults", 
            new String[] { BooleanProp.OnOff.OFF.toString() });
        break;
      case INTERMEDIATE:
        break;
      case COMPLETE:
        break;
      default:
        throw new RuntimeException("Unknown report level");
    }

    // The level-specific value is set before the superclass initialization runs.
    super.postCreateInit(prop);
  }

  @Override
  public void collectEntries(ArrayList<ImageEntry> entries) {
    GeomSequence geomSeq = (GeomSequence) this.reportFeature.getReference("noderef");

    // The file name is "geom_" plus the geometry tag and the report's image extension.
    if ((geomSeq != null) && (this.reportFeature.getBoolean("includeimage"))) {
      entries.add(new ImageEntry(geomSeq, "geom_" + geomSeq.getTag() + "."
          + ReportUtil.getImageExtension(this.reportFeature), ReportUtil
          .getImageFormat(this.reportFeature), ReportOperationID
          .getID(getID())));
    }
  }
}
