package com.zentaria.post.report;

/**
 * Report node for a model entity (study, mesh, solver, geometry) whose children are listed in a
 * table; subclasses add their blocks and defaults.
 */
public abstract class ChildTableBlock extends ReportOperationBase {
  public ChildTableBlock(String tag) {
    super(tag);
  }
}
