/*
 * A leaf report operation for an image. Its only block is an image block. When image entries are
 * collected, it adds at most one entry, for either the plot group or the export image that its
 * result feature refers to, depending on the feature's source setting.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;

public class ImageBlock extends LeafBlock {
  public ImageBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "img";
  }
  public String getDescription() {
    return "Image";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.add(new ReportBlocks.ImageBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
  @Override
  public void collectEntries(ArrayList<ImageEntry> entries) {
    // Only the source values plotgroup and fromexport add an entry; any other value adds nothing.
    if (this.resultFeature.getString("source").equals("plotgroup")) {
      PropFeature plotGroup = (PropFeature)this.resultFeature.getReference("plotgroup");
      // The name is plotgroup_ plus the group's tag, a dot and the report's image extension, e.g.
      // tag pg1 with extension png gives plotgroup_pg1.png; this entry is typed PLOTGROUP, not
      // this operation's own ID.
      if (plotGroup != null) entries.add(new ImageEntry(plotGroup, new StringBuilder("plotgroup_").append(plotGroup.getTag()).append(".").append(ReportUtil.getImageExtension((ReportFeature)this.resultFeature)).toString(), ReportUtil.getImageFormat((ReportFeature)this.resultFeature), ReportOperationID.PLOTGROUP)); 
    }
    else if (this.resultFeature.getString("source").equals("fromexport")) {
      PropFeature exportImage = (PropFeature)this.resultFeature.getReference("exportimage");
      // A missing export reference adds no entry.
      if (exportImage == null) {
        return;
      }
      String imageType = ReportUtil.getImageExtension((ReportFeature)this.resultFeature);
      String expFormat = exportImage.getString("imagetype");
      // an eps export is included in the report's own image format
      if (expFormat.equals("eps")) imageType = imageType; else {
        // Any other export type replaces the extension, e.g. a jpg export of tag img1 becomes
        // fromexport_img1.jpg, while the format still comes from the report.
        imageType = expFormat;
      }
      String imageName = new StringBuilder("fromexport_").append(exportImage.getTag()).append(".").append(imageType).toString();
      // Unlike the plotgroup case, this entry carries this operation's own ID.
      entries.add(new ImageEntry(exportImage, imageName, ReportUtil.getImageFormat((ReportFeature)this.resultFeature), ReportOperationID.getID(getID())));
    }
  }
}
