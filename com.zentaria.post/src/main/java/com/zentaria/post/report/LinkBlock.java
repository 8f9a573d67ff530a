/*
 * A leaf report operation for a link, whose only block is a link block; everything else, including
 * allowing no sub-operations, comes from ReportOperation.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;

public class LinkBlock extends LeafBlock {
  public LinkBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "link";
  }
  public String getDescription() {
    return "Link";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.add(new ReportBlocks.LinkBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
}
