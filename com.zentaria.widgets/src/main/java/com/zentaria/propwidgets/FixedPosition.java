package com.zentaria.propwidgets;

/**
 * Where a child sits in a fixed panel: its left and top offset and its alignment.
 */
public class FixedPosition implements IPropMarker {
  public final int left;
  public final int top;
  public final int alignment;

  public FixedPosition(int left, int top, int alignment) {
    this.left = left;
    this.top = top;
    this.alignment = alignment;
  }
}
