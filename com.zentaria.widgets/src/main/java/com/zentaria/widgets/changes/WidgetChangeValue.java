/*
 * Holds one typed payload for a widget change, such as text, an integer, arrays, a matrix, a
 * color, a font or an icon, plus an optional auxiliary object. Each getter checks the stored type
 * and returns null on a mismatch, so a value built from one type reads as null through the others.
 */
package com.zentaria.widgets.changes;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsIcon;

import java.util.Arrays;

public class WidgetChangeValue {
  private Object value;
  private CsIcon icon;
  private Object auxValue;

  public WidgetChangeValue(String string) {
    value = string;
  }

  public WidgetChangeValue(int val) {
    value = val;
  }

  public WidgetChangeValue(String[] value) {
    this.value = value;
  }

  public WidgetChangeValue(String[][] matrix) {
    this.value = matrix;
  }

  public WidgetChangeValue(String[] aValue, String[] originalValues) {
    // Packs the two arrays as rows: {a} and {x} become {{a}, {x}}, so getStringArray yields {a}
    // and getSecondRow yields {x}.
    this.value = new String[][] {aValue, originalValues};
  }

  public WidgetChangeValue(int[] value) {
    this.value = value;
  }

  public WidgetChangeValue(ColorValue value) {
    this.value = value;
  }

  public WidgetChangeValue(FontSpec value) {
    this.value = value;
  }

  public WidgetChangeValue(String[] aValue, CsIcon icon) {
    this.value = aValue;
    this.icon = icon;
  }

  public WidgetChangeValue(boolean converted, Object val) {
    // A converted object goes to the auxiliary slot and leaves the value null, so every typed
    // getter returns null and toString prints NULL.
    if (converted) {
      this.auxValue = val;
    } else {
      this.value = val; 
    }
  }

  public String getText() {
    return ((value instanceof String) ? (String) value : null);
  }

  public Integer getInteger() {
    return ((value instanceof Integer) ? (Integer) value : null);
  }

  public ColorValue getUtilValue() {
    return ((value instanceof ColorValue) ? (ColorValue) value : null);
  }

  public FontSpec getClassValue() {
    return ((value instanceof FontSpec) ? (FontSpec) value : null);
  }

  public CsIcon getIcon() {
    return icon;
  }

  public int[] getIntArray() {
    return ((value instanceof int[]) ? (int[]) value : null);
  }

  public String[] getStringArray() {
    // A matrix with at least one row yields its first row, a plain array yields itself, and an
    // empty matrix or any other type yields null.
    return ((value instanceof String[][] && ((String[][]) value).length > 0) 
        ? ((String[][]) value)[0] : ((value instanceof String[]) ? (String[]) value : null));
  }

  public String[] getSecondRow() {
    return ((value instanceof String[][] && ((String[][]) value).length > 1) 
        ? ((String[][]) value)[1] : null);
  }

  public String[][] getStringMatrix() {
    return ((value instanceof String[][]) ? (String[][]) value : null);
  }

  @Override
  public String toString() {
    // Arrays and matrices print their contents rather than their identity; a null value prints
    // NULL.
    return ((value instanceof String[]) ? Arrays.toString(getStringArray()) : 
      (value instanceof String[][] ? Arrays.deepToString((String[][]) value)
          : (value != null ? value.toString() : "NULL")));
  }

  public Object getAuxValue() {
    return auxValue;
  }
  
  public void setAuxValue(Object obj) {
    this.auxValue = obj;
  }
  
}
