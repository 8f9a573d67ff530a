/*
 * List box whose items and values are strings. The copy hooks that the base class calls return
 * localized strings rather than plain copies, items compare with null-safe string equality, and
 * new item arrays are typed String[]. Constructors without items start with empty item and value
 * arrays, and constructors without a mode use single selection. The multiple and deselect options
 * are only stored here and reported back.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.Objects;

/**
 * ListBox displays a list of items, in single or multiple selection mode.
 */
public class CsListBox extends AbstractCsListBox {

  private boolean multiple;
  private boolean allowDeselect = true;

  public CsListBox(String tag, Size valueSize, Size maxLineSize) {
    this(tag, valueSize, maxLineSize, new String[0], new String[0], SelectionMode.SINGLE);
  }

  public CsListBox(String tag, Size valueSize, Size maxLineSize, SelectionMode selectionMode) {
    this(tag, valueSize, maxLineSize, new String[0], new String[0], selectionMode);
  }

  public CsListBox(String tag, Size valueSize, Size maxLineSize, String[] items, String[] values) {
    this(tag, valueSize, maxLineSize, items, values, SelectionMode.SINGLE);
  }

  public CsListBox(String tag, Size valueSize, Size maxLineSize, String[] items, String[] values, SelectionMode selectionMode) {
    super(tag, valueSize, maxLineSize, items, values, selectionMode, ListBoxType.BASIC);
  }

  @Override
  protected ITkWidget createTkWidget() {
    return widgetFactory.createListBox();
  }

  protected String[] convertItems(String[] items) {
    return localizeAll(items);
  }

  protected String convertItem(String item) {
    return localize(item);
  }

  @Override
  protected Object[] copyArray(Object[] source) {
    return convertItems((String[]) source);
  }

  @Override
  protected boolean itemsEqual(Object lhs, Object rhs) {
    // Both arguments must be strings or null; two nulls count as equal.
    return itemsEqual((String)lhs, (String)rhs);
  }

  protected boolean itemsEqual(String lhs, String rhs) {
    return Objects.equals(lhs, rhs);
  }

  @Override
  protected Object copyItem(Object item) {
    return convertItem((String) item);
  }

  @Override
  protected Object[] describeTree (int length) {
    return newItemArray(length);
  }

  /**
   * Returning String[] keeps arrays built through describeTree castable to String[], which
   * copyArray needs.
   */
  protected String[] newItemArray(int length) {
    return new String[length];
  }



  /**
   * Sets whether the list holds several values and whether the user may deselect the selected
   * value.
   */
  public void setSelectionOptions(boolean multiple, boolean allowDeselect) {
    // This does not change the selection mode passed to the constructor; the two are kept apart in
    // this class.
    this.multiple = multiple;
    this.allowDeselect = allowDeselect;
  }

  public boolean isMultiple() {
    return multiple;
  }

  public boolean isDeselectAllowed() {
    return allowDeselect;
  }
}
