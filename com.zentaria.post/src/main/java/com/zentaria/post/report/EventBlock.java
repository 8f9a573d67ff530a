/*
 * Abstract report operation that adds nothing to ReportOperation beyond passing the tag to its
 * constructor.
 */
package com.zentaria.post.report;

public abstract class EventBlock extends ReportOperation {
  public EventBlock(String tag) {
    super(tag);
  }
}
