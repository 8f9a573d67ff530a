/*
 * Extends the widget change value for display tables with a cell position, a separate string array
 * and matrix, and a checked flag; the overridden getters read these fields ahead of the base
 * value.
 */
package com.zentaria.widgets.changes;

import com.zentaria.util.methods.ColorValue;

public class DisplayTableChangeValue extends WidgetChangeValue {
  private int row = -1;
  private int column = -1;
  private String[] stringArray;
  private String[][] stringMatrix;
  private boolean checked;

  public DisplayTableChangeValue(int row, int column, WidgetChange.ChangeType type, ColorValue colVal) {
    super(colVal);
    this.row = row;
    this.column = column;
  }

  public DisplayTableChangeValue(String[] val) {
    // The base value is left null; the array lives only in this subclass and is read through
    // getStringArray.
    super((String[]) null);
    this.stringArray = val;
  }

  public DisplayTableChangeValue(String[][] val) {
    super(true, val);
  }

  public DisplayTableChangeValue(int[] v) {
    super(v);
  }

  public DisplayTableChangeValue(int column, String[] val, boolean checked) {
    super(column);
    this.stringArray = val;
    this.checked = checked;
  }

  public DisplayTableChangeValue(int row, String[][] val) {
    super(row);
    this.stringMatrix = val;
  }

  public DisplayTableChangeValue(int val) {
    super(val);
  }

  @Override
  public int[] getIntArray() {
    // Both coordinates must be set; for example, row 2 and column 3 give {2, 3}. Otherwise the
    // base int array is returned, which is null unless the value was built from one.
    if (row != -1 && column != -1) {
      return new int[] {row, column};
    }
    return super.getIntArray();
  }

  @Override
  public String getText() {
    // Reports the checked flag as True or False in place of the base text.
    return (checked) ? "True" : "False"; 
  }

  @Override
  public String[] getStringArray() {
    return stringArray;
  }

  @Override
  public String[][] getStringMatrix() {
    return stringMatrix;
  }

}
