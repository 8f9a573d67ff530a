/*
 * Abstract report operation that adds nothing to ReportOperation beyond passing the tag on; the
 * image, link, list, list item and table group operations extend it.
 */
package com.zentaria.post.report;

public abstract class LeafBlock extends ReportOperation {
  public LeafBlock(String tag) {
    super(tag);
  }
}
