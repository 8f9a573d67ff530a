package com.zentaria.widgets.tk.swt.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Simplified owner-draw grid layout data.
 */
public class ExtendedGridData {
  /**
   * Marks an unset override. -2 cannot clash with SWT.DEFAULT, which is -1.
   */
  static final int UNSET_HINT = -2;

  /**
   * Specifies how controls will be positioned horizontally within a cell.
   * <p>
   * The default value is <code>5</code>.
   * </p>
   */
  public int horizontalAlignment = 5;

  /**
   * Specifies how controls will be positioned vertically within a cell.
   * <p>
   * The default value is <code>3</code>.
   * </p>
   */
  public int verticalAlignment = 3;

  /**
   * Specifies whether the width of the cell changes depending on the size of the parent Composite.
   * <p>
   * The default value is <code>false</code>.
   * </p>
   *
   * @see #weight
   */
  public boolean grabExcessHorizontalSpace;

  /**
   * The minimum width in pixels of the column associated with the object. The default value is
   * <code>4</code>.
   */
  public int minimumWidth = 4;

  /**
   * The minimum height in pixels of the column associated with the object. The default value is
   * <code>4</code>.
   */
  public int minimumHeight = 4;

  /**
   * Specifies the number of column that the control will span. The default value is <code>1</code>.
   */
  public int horizontalSpan = 1;
  /**
   * Specifies the number of rows that the control will span. The default value is <code>1</code>.
   */
  public int verticalSpan = 1;

  /**
   * The horizontal indent of the control. The default value is <code>0</code>.
   */
  public int horizontalIndent;
  /**
   * The vertical indent of the control. The default value is <code>0</code>.
   */
  public int verticalIndent;
  /**
   * Specifies a fixed number of pixels for the width of the object when the object's width is
   * calculated. The default value is <code>SWT.DEFAULT</code>.
   * <p>
   * NOTE: The widthHint is passed as the wHint argument to the control's computeSize method.
   * </p>
   *
   * @see Control#computeSize(int, int, boolean)
   */
  public int widthHint = SWT.DEFAULT;

  /**
   * Specifies a fixed number of pixels for the height of the object when the object's height is
   * calculated. The default value is <code>SWT.DEFAULT</code>.
   * <p>
   * NOTE: The heightHint is passed as the hHint argument to the control's computeSize method.
   * </p>
   *
   * @see Control#computeSize(int, int, boolean)
   */
  public int heightHint = SWT.DEFAULT;

  /**
   * Specifies whether the control should be excluded from the layout.
   * <p>
   * The default value is <code>false</code>.
   * </p>
   */
  public boolean exclude;

  /**
   * The relative width of the column associated with the object when extra width is available.
   * <p>
   * The default value is <code>0</code>.
   * </p>
   *
   * @see #grabExcessHorizontalSpace
   */
  public int weight;

  // cache of this item's size. USed only internally
  Point cachedSize = null;

  /**
   * Start at -1 so the first update compares correctly; cachedSize being null also forces the
   * first computation.
   */
  private int cachedHeightHint = -1;
  private int cachedWidthHint = -1;

  // fixed width and height that override the hints when set
  int widthOverride = UNSET_HINT;
  int heightOverride = UNSET_HINT;

  /**
   * Returns cached size
   */
  Point getCachedSize() {
    return cachedSize;
  }

  /**
   * Updates cached size value
   *
   * @param wChanged Flag is <tt>true</tt> if cache has to be recalculated no matter what was previous size hints
   */
  void updateCachedSize(boolean wChanged, Control cellControl) {
    int newWidth = (widthOverride != UNSET_HINT ? widthOverride : widthHint);
    int newHeight = (heightOverride != UNSET_HINT ? heightOverride : heightHint);

    if (wChanged || newWidth != cachedWidthHint || newHeight != cachedHeightHint || cachedSize == null) {
      cachedWidthHint = newWidth;
      cachedHeightHint = newHeight;
      cachedSize = cellControl.computeSize(cachedWidthHint, cachedHeightHint, true);
    }
  }
}
