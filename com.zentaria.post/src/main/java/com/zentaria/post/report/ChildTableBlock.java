package com.zentaria.post.report;

/**
 * Report node for a model entity (study, mesh, solver, geometry) whose children are listed in a
 * table; subclasses add their blocks and defaults. As a material's or physics interface's node, it keeps
 * its children table in step with its node's list (SectionBlock: the entityAdded, entityRemoved and
 * entityMoved handlers that the table's node reference registers).
 */
public abstract class ChildTableBlock extends SectionBlock {
  public ChildTableBlock(String tag) {
    super(tag);
  }
}
