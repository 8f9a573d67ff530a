/*
 * A report operation for a pair, built on ReportOperationBase, that appends a pair block after the
 * inherited blocks. When the feature refers to a pair and its selectionimage option is on, it adds
 * two image entries, one for the pair's source and one for its destination.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PairBlock extends ReportOperationBase {
  public PairBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "pair";
  }
  public String getDescription() {
    return "Pair";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.addAll(Arrays.asList(super.createBlocks()));
    list.add(new ReportBlocks.PairBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
  @Override
  public void collectEntries(ArrayList<ImageEntry> entries) {
    Pair pair = (Pair)this.resultFeature.getReference("noderef");
    // Either check failing returns before anything is added, so the call adds both entries or
    // none.
    if (pair == null) return;
    if (!this.resultFeature.getBoolean("selectionimage")) return;
    Object analysis = null;

    // The two names differ only by prefix, e.g. tag p1 with png gives pair_source_p1.png and
    // pair_dest_p1.png; both use the report's format and this operation's ID.
    entries.add(new ImageEntry(pair.source(), new StringBuilder("pair_source_").append(pair.tag()).append(".").append(ReportUtil.getImageExtension((ReportFeature)this.resultFeature)).toString(), ReportUtil.getImageFormat((ReportFeature)this.resultFeature), ReportOperationID.getID(getID())));
    entries.add(new ImageEntry(pair.destination(), new StringBuilder("pair_dest_").append(pair.tag()).append(".").append(ReportUtil.getImageExtension((ReportFeature)this.resultFeature)).toString(), ReportUtil.getImageFormat((ReportFeature)this.resultFeature), ReportOperationID.getID(getID())));
  }
}
