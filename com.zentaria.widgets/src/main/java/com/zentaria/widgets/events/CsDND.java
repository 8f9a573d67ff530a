/*
 * Groups the enums for drag detail, drop feedback and drag operations.
 */
package com.zentaria.widgets.events;

public class CsDND {

  public enum Detail {
    NONE, MOVE, COPY, LINK, TARGET_MOVE
  }

  public enum Feedback {
    SELECT, INSERT_AFTER, INSERT_BEFORE
  }

  public enum Operation {
    MOVE, COPY, MOVE_AND_COPY
  }
}
