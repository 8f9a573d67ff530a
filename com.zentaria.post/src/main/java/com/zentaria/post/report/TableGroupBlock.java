/*
 * A leaf report operation for a table whose only block is a titled table block. Header rows and
 * rows may be added beneath it, except that a singleton operation already present among its
 * children is not offered again.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class TableGroupBlock extends LeafBlock {
  public TableGroupBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "btbl";
  }
  public String getDescription() {
    return "Table";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.add(new ReportBlocks.TitledTableBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
  @Override
  public String[] getAllowedSubOperations() {
    java.util.List oplist = new ArrayList();
    // Collects the IDs of existing children that are listed in SINGLETONS.
    for (Iterator items = this.resultFeature.feature().iterator(); items.hasNext(); ) {
      PropFeature child = (PropFeature)items.next();
      if (ArrayUtil.contains(ReportOperationID.SINGLETONS, child.getOperationID())) oplist.add(child.getOperationID());
    }
    // Those IDs are subtracted from the two row types; e.g. if TBLHROW is in SINGLETONS and a
    // header row already exists, only TBLROW remains allowed.
    return ArrayUtil.subtract(new String[] { ReportOperationID.TBLHROW.id(), ReportOperationID.TBLROW.id() }, (String[])oplist.toArray(new String[oplist.size()]));
  }
}
