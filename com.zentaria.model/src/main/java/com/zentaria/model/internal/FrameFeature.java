/*
 * Selection-based frame feature with fluent get and set pairs for its type, reference frame, sort
 * order, and per-coordinate degree-of-freedom names and expressions.
 */
package com.zentaria.model.internal;

public interface FrameFeature
  extends SelectionEntity
{
  public FrameFeature type(String type);
  
  public String type();
  
  public FrameFeature refframe(String frame);
  
  public String refframe();
  
  public int sorder();
  
  public FrameFeature sorder(int order);
  
  /**
   * The array overloads take every entry at once, while the int overloads set a single entry at
   * index i.
   */
  public FrameFeature coorddof(String[] dofs);

  public FrameFeature coorddof(int i, String dof);

  public FrameFeature coordexpr(String[] exprs);

  public FrameFeature coordexpr(int i, String expr);

  public String[] coorddof();

  public String[] coordexpr();

  public void createReset(FrameFeature src, boolean afterGeomRun);
}
