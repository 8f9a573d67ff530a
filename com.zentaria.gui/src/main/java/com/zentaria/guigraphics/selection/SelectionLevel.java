package com.zentaria.guigraphics.selection;

/** The geometric entity level that a selection picks, by the entities' dimension. */
public enum SelectionLevel
{
  POINT, EDGE, BOUNDARY, DOMAIN;

  /** The level of entities of the given dimension (0 points, 1 edges, 2 boundaries, 3 domains). */
  public static SelectionLevel fromDimension(int dimension)
  {
    return values()[dimension];
  }
}
