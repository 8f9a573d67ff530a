package com.zentaria.widgets.tk.swt.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * 
 * The layout organizes the children of the composite in a grid based on a set of constraints 
 * specified via the ExtendedGridData objects. Compared to the standard GridLayout, this layout
 * allows for: multiple grow columns and rows, fixed columns and rows, as well as minimum
 * column widths. The layout utilizes the cached sizes of the children to determine the
 * logical minimum size of the composite.
 * 
 */
public class ExtendedGridLayout extends Layout {
  // Margins
  public int marginLeft = 0;
  public int marginRight = 0;
  public int marginBottom = 0;
  public int marginTop = 0;

  // Constraints
  private Map<Integer, Integer> fixedColumnWidths = new HashMap<Integer, Integer>();;
  private Map<Integer, Integer> fixedRowHeights = new HashMap<Integer, Integer>();;
  private Set<Integer> growRows = new HashSet<Integer>();
  private Set<Integer> growColumns = new HashSet<Integer>();
  private Map<Integer, Integer> minColumnWidths = new HashMap<Integer, Integer>();
  
  // Internal variables
  private Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
  private Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();;
  private Map<Integer, Integer> cachedColumnWidths = new HashMap<Integer, Integer>();;
  private Map<Integer, Integer> cachedRowHeights = new HashMap<Integer, Integer>();;
  private int startRow, startColumn;
  private int rowSpan = 1, columnSpan = 1;
  private boolean sizing, measuringPass, layoutValid, pendingReset;
  private Map<Integer, Integer> savedColumnWidths = new HashMap<Integer, Integer>();
  private boolean needsRelayout;
  private boolean parentLookupEnabled;
  
  public static interface MinSizeChangedListener {
    public void onMinSizeChanged(Point minSize);
  }
  private final LinkedHashSet<MinSizeChangedListener> minSizeListeners = new LinkedHashSet<MinSizeChangedListener>();
  
  // Cache
  private Point cachedMinSize = new Point(0, 0);
  private boolean cacheDirty = true;
  
  /**
   * Validate constraints. Certain limitations are currently 
   * imposed for being able to compute valid min size etc.
   */
  private void validateConstraints() {
    // A column cannot be both fixed and set to grow.
    for (Integer colIndex : growColumns) {
      if (fixedColumnWidths.containsKey(colIndex)) {
        throw new IllegalStateException("Column (" + colIndex + ") set both to fixed and grow.");
      }
    }
    
    // If a column has a certain minimum width this has to be smaller or equal to any fixed width set to the same column.
    for (Map.Entry<Integer, Integer> colWidth : minColumnWidths.entrySet()) {
      if (fixedColumnWidths.containsKey(colWidth.getKey()) &&
          colWidth.getValue() > fixedColumnWidths.get(colWidth.getKey())) {
        throw new IllegalStateException("Column (" + colWidth.getKey() + ") has minimum width (" + colWidth.getValue() + ")" +
            " that is larger than fixed width (" + fixedColumnWidths.get(colWidth.getKey()) + ") set for the same column.");
      }
    }
    
    // A row cannot be both fixed and set to grow.
    for (Integer rowIndex : growRows) {
      if (fixedRowHeights.containsKey(rowIndex)) {
        throw new IllegalStateException("Row (" + rowIndex + ") set both to fixed and grow.");
      }
    }
    
  }
  
  /**
   * Returns a cached value of the minimum size.
   */
  public Point getCachedMinSize() {
    // This returns the cached instance itself rather than a copy, so a caller that mutates the
    // Point alters the layout's cache.
    return cachedMinSize;
  }
  
  /**
   * Add listener to be notified whenever the minimum size changes.
   * Successive computations of the minimum size are compared
   * and a notifier is run whenever the minimum size has been changes.
   */
  public void addMinSizeChangedListener(MinSizeChangedListener listener) {
    minSizeListeners.add(listener);
  }
  
  /**
   * Remove minimum size changed listener.
   */
  public void removeMinSizeChangedListener(MinSizeChangedListener listener) {
    minSizeListeners.remove(listener);
  }
  
  /**
   * Setter for grow columns.
   */
  public void setGrowColumns(Set<Integer> growColumns) {
    // The field is assigned before validation, so when validateConstraints throws, the rejected
    // set stays stored on the layout.
    this.growColumns = new HashSet<Integer>(growColumns);
    validateConstraints();
  }
  
  /**
   * Setter for grow rows.
   */
  public void setGrowRows(Set<Integer> growRows) {
    this.growRows = new HashSet<Integer>(growRows);
    validateConstraints();
  }
  
  /**
   * Setter for fixed column widths.
   */
  public void setFixedColumnWidths(Map<Integer, Integer> fixedColumnWidths) {
    // As with the other setters, the copy is stored first and validation runs afterwards, so an
    // invalid map remains in place after the exception.
    this.fixedColumnWidths = new HashMap<Integer, Integer>(fixedColumnWidths);
    validateConstraints();
  }
  
  /**
   * Setter for fixed row heights.
   */
  public void setFixedRowHeights(Map<Integer, Integer> fixedRowHeights) {
    this.fixedRowHeights = new HashMap<Integer, Integer>(fixedRowHeights);
    validateConstraints();
  }
  
  /**
   * Set minimum column widths.
   */
  public void setMinColumnWidths(Map<Integer, Integer> minColumnWidths) {
    this.minColumnWidths = new HashMap<Integer, Integer>(minColumnWidths);
    validateConstraints();
  }
  
  /**
   * Returns a copy of the grid's calculated column widths from the most
   * recent layout computation of the grid. 
   */
  public Map<Integer, Integer> getCachedColumnWidths() {
    // This is a copy, so callers cannot disturb the widths used by the next layout pass.
    return new HashMap<Integer, Integer>(cachedColumnWidths);
  }
  
  /**
   * Flush the cache and associated data if the 
   * layout caching may not be valid anymore.
   */
  protected boolean flushCache(Control control) {
    ((ExtendedGridData)control.getLayoutData()).cachedSize = null;
    cacheDirty = true;
    return true;
  }
  
  /**
   * computeSize of the layout.
   * @param composite
   *          the composite being laid out
   * @param wHint
   *          width hint or <code>SWT.DEFAULT</code> 
   * @param hHint
   *          height hint or <code>SWT.DEFAULT</code> 
   * @param flushCache
   *          <code>true</code> indicates that any cached 
   *        values should be recomputed.
   */

  protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
    
  	// If the layout has not yet been laid out and is hence possibly not valid, recompute the caching.
    if (!layoutValid) {
      // A layout that has not completed a pass since its tree was last marked valid cannot trust
      // its cached child sizes, so every such call measures from scratch.
      flushCache = true;
    }
    
    // Invalidate the layout size if forced or otherwise dirty.
    Point oldMinSize = cachedMinSize;
    // Setting cachedMinSize to null is what makes computeGrid recompute the logical minimum size;
    // while it is non-null, computeGrid keeps the old value.
    if (flushCache || cacheDirty) {
      cachedMinSize = null;
      cacheDirty = false;
    }
    
    // General computation of layout rectangles.
    measure(composite, wHint, flushCache);
    int width = totalColumnWidth() + marginLeft + marginRight;
    int height = totalRowHeight() + marginTop + marginBottom;
    
    // Take into account the user hints.
    if (wHint != SWT.DEFAULT) {
      // An explicit hint always wins over the measured total, even when it is smaller than the
      // content.
      width = wHint;
    } 
    
    if (hHint != SWT.DEFAULT) {
      height = hHint;
    }

    // Notify the listeners if the minimum size has changed.
    if (oldMinSize.x != cachedMinSize.x
        || oldMinSize.y != cachedMinSize.y) {
      for (MinSizeChangedListener minSizeListener : minSizeListeners) {
        minSizeListener.onMinSizeChanged(cachedMinSize);
      }
    }
    
    Point size = new Point(width, height);
    return size;
  }

  
  /*
   * 
   * Actual performs the layout of the controls.
   * 
   */
  protected void layout(Composite composite, boolean flushCache) {
    
    // If the layout has not yet been laid out and is hence possibly not valid, recompute the caching.
    if (!layoutValid) {
      // The whole nested tree is marked valid for the duration of this pass, so that nested
      // layouts' computeSize calls made while bounds are set do not force a flush of their caches.
      setLayoutValid(composite, true);
      pendingReset = true;
    }
    
    // Compute the layout ratios.
    Rectangle clientArea = composite.getClientArea();
    // The client width is used as the hint, so grow columns are spread to the actual available
    // width before the children are positioned.
    measure(composite, composite.getClientArea().width, flushCache);
    // This resets grow rows and columns to their cached measured sizes, then hands out the
    // leftover client area among them.
    distributeExtraSpace(composite);
    
    // Run through all the children and set the bounds.
    for (Control child : composite.getChildren()) {
      ExtendedGridData layoutData = (ExtendedGridData)child.getLayoutData();  
      if (layoutData.exclude) {
        // Excluded children are collapsed to zero size at the client origin rather than hidden, so
        // they occupy no cell.
        child.setBounds(clientArea.x, clientArea.y, 0, 0);
      } else {
        // Retrieve the size and position.
        Rectangle cellBounds = getCellBounds(layoutData);
        Point widthBounds = alignOnAxis(new AxisCell(true, child), new Point(cellBounds.x, cellBounds.width));
        Point heightBounds = alignOnAxis(new AxisCell(false, child), new Point(cellBounds.y, cellBounds.height));
        // The size is clamped to what remains of the client area from the offset onward, and never
        // below 0. For example, a client width of 100, an offset of 90 and a cell width of 30 give
        // a width of 10.
        int width = Math.max(0, Math.min(clientArea.width - widthBounds.x, widthBounds.y));
        int height = Math.max(0, Math.min(clientArea.height - heightBounds.x, heightBounds.y));
        child.setBounds(new Rectangle(clientArea.x + widthBounds.x, clientArea.y + heightBounds.x, width, height));
      }
    }
    
    // Reset the validity marker if necessary.
    if (pendingReset) {
      // This restores the tree to "not valid" after the pass, so the next computeSize flushes its
      // caches again.
      setLayoutValid(composite, false);
    }

  }
  
  /**
   * Computes a valid range to place the cell in along
   * a single axis (either X or Y).
   * @param axis the cell to be placed.
   * @param range horizontal or vertical range <start, size> to be used for the placements.
   * @return the placement as <offset, size>.
   */
  private static Point alignOnAxis(AxisCell axis, Point range) {
    int size;
    
    // If we are filling the cell, then size the actual rectangle
    // accordingly.
    if (axis.getAlignment() == SWT.FILL) {
      // In FILL mode the control takes the whole range minus the margin on both sides. For
      // example, a range of 50 with a margin of 3 gives a size of 44.
      size = range.y - 2 * axis.getMargin();
    } else {
      // For other alignments the preferred size is used, but it never exceeds the room left
      // between the margins.
      size = Math.min(range.y - 2 * axis.getMargin(), axis.getPreferredSize());
    }

    // Compute offset based on expected size as this may or may not differ
    // from actual size.
    int offset;
    if (axis.getAlignment() == SWT.CENTER) {
      // For centring, the slack includes both margins. For example, a range starting at 10 with
      // size 50 and a control size of 30 gives an offset of 10 + 20/2 = 20.
      int margin = range.y - size;
      offset = range.x + margin / 2;
    } else if (axis.getAlignment() == SWT.RIGHT) {
      // Right (and bottom, via getAlignment) places the control flush against the far margin. For
      // example, a range starting at 10 with size 50, a control size of 30 and a margin of 2 give
      // an offset of 28.
      offset = range.x + range.y - size - axis.getMargin();
    } else {
      offset = range.x + axis.getMargin();
    }
    
    // Return the placement range.
    return new Point(offset, size);
  }
  
  /**
   * Computes the bounds of the cells spanned by the given layout data.
   */
  private Rectangle getCellBounds(ExtendedGridData layoutData) {
    
    // Here horizontalIndent and verticalIndent serve as the start column and row. The cell extends
    // to the offset of the first column past the span, so for widths {0:20, 1:30, 2:40} with start
    // 1 and span 2, the cell starts at 20 and has width 70.
    return new Rectangle(columnOffset(layoutData.horizontalIndent), 
                         rowOffset(layoutData.verticalIndent),
                         columnOffset(layoutData.horizontalIndent  + layoutData.horizontalSpan) - columnOffset(layoutData.horizontalIndent),
                         rowOffset(layoutData.verticalIndent  + layoutData.verticalSpan) - rowOffset(layoutData.verticalIndent));
  }
  
  /** 
   * Compute column offset in pixels after any style margins and
   * column separators have been resolved.
   */
  private int columnOffset(int column) {
    int offset = 0;
    // Columns that have no entry in the map count as zero width, so gaps in the indices do not
    // shift the offsets.
    for (int i = 0; i < column; ++i) {
      if(columnWidths.containsKey(i)) {
    	offset += columnWidths.get(i);
      }
    }
    return offset;
  }
  
  /** 
   * Compute row offset in pixels after any style margins
   * and row separators have been resolved.
   */
  private int rowOffset(int row) {
    int offset = 0;
    for (int i = 0; i < row; ++i) {
      if(rowHeights.containsKey(i)) {
        offset += rowHeights.get(i);
      }
    }
    return offset;
  }
  
  /**
   * Compute the total width of all columns.
   */
  private int totalColumnWidth() {
    // This sums only the columns that have an entry, independent of their indices.
    return sumOf(columnWidths.values());
  }
  
  /**
   * Compute the total height of all rows.
   */
  private int totalRowHeight() {
    return sumOf(rowHeights.values());
  }
  
  /**
   * Compute the sum of a set of integer values.
   */
  private static int sumOf(Collection<Integer> values) {
    int sum = 0;
    for (int value : values) {
      sum += value;
    }
    return sum;
  }
  
  
  /**
   * Measure the heights and widths of a composite and child cells.
   */
  private void measure(Composite composite, int wHint, boolean flushCache) {
    
    // Only the outermost call, where sizing is false, resets the whole nested tree and starts a
    // measuring pass. Nested layouts reached during that pass find sizing already true and skip
    // the reset.
    if (!sizing) {
      resetMeasuring(composite, true);
      measuringPass = true;
    }
    
    // The start cell and span this layout occupies in its parent are pushed down the tree, so
    // nested layouts can look up the widths of the parent columns they cover.
    propagateCellSpan(composite, startRow, startColumn, rowSpan, columnSpan);
    
    // All potential axis arrangements are computed independently here. 
    computeGrid(composite, wHint, flushCache);
    
    if (measuringPass) {
      // If a wrapping control has changed size then the layout may change and should be recomputed as it
      // may affect the actual layout area.
      if (checkNeedsRelayout(composite)) {
        cachedMinSize = null;
        // The column widths of the first pass are snapshotted into savedColumnWidths across the
        // tree, before the forms reflow changes them.
        saveCachedColumnWidths(composite);
        
        // Invoking the reflow algorithm will recompute the required size,
        // hence run the measuring step once more.
        reflowForms(composite);
        
        if (wHint != SWT.DEFAULT) {
          // Make sure every grow column has an entry in the saved column widths.
          for (int growColumn : growColumns) {
            if (!savedColumnWidths.containsKey(growColumn)) {
              savedColumnWidths.put(growColumn, 0);
            }
          }
          
          // Distribute any extra size that has got with the new layout.
          int totalColWidth = 0;
          for (Map.Entry<Integer, Integer> colWidth : savedColumnWidths.entrySet()) {
            totalColWidth += colWidth.getValue();
          }
          // The saved widths are stretched or shrunk so that their sum meets the width hint. For
          // example, a saved sum of 80 with a hint of 100 adds 20 to the grow columns.
          spreadAmongSet(wHint - totalColWidth, savedColumnWidths, growColumns);
        }
        
        
        computeGrid(composite, wHint, flushCache);
      }
      // Sizing and the parent lookup are switched off again across the whole tree once the
      // outermost measurement is finished.
      resetMeasuring(composite, false);
    }
    // This is cleared even for nested calls, so only the first computeGrid of an outermost measure
    // sees the parent's live columnWidths.
    measuringPass = false;
    
  }
  
  
  /** 
   * Compute the grid arrangement. Having a measure of the hint size 
   * available (a "parent" layout) 
   */
  private void computeGrid(Composite composite, int wHint, boolean flushCache) {
    
    // Reset the layout.
    rowHeights.clear();
    columnWidths.clear();
    
    // Without a width hint, derive the saved column widths from the columns
    // spanned in the nearest parent layout.
    if (parentLookupEnabled && wHint == -1 && checkNeedsRelayout(composite)) {
      // Fetch the parent layout.
      Composite parent = composite;
      // This walks upward, skipping composites whose layout is this very layout, until it reaches
      // an enclosing ExtendedGridLayout.
      while(parent != null &&
          (!(parent.getLayout() instanceof ExtendedGridLayout) || parent.getLayout() == this)) {
        parent = parent.getParent();
      }
      
      // If we have at layout let us store the cached values.
      if (parent != null && parent.getLayout() instanceof ExtendedGridLayout) {
        ExtendedGridLayout layout = (ExtendedGridLayout)parent.getLayout();
        // During the measuring pass the parent's current widths are used; afterwards its saved
        // snapshot is used.
        Map<Integer, Integer> columnInfo = measuringPass ? layout.columnWidths : layout.savedColumnWidths;
        
        int totalColWidth = 0;
        // This sums the parent columns this composite spans. Columns missing from the parent count
        // as zero.
        for (int i = this.startColumn; i < this.startColumn + columnSpan; ++i) {
          if (columnInfo.containsKey(i)) {
            totalColWidth += columnInfo.get(i);
          }
        }
        
        // Make sure every grow column has an entry in the saved column widths.
        for (int growColumn : growColumns) {
          if (!savedColumnWidths.containsKey(growColumn)) {
            savedColumnWidths.put(growColumn, 0);
          }
        }
        
        // Filter through the saved column dimensions.
        int savedColWidth = 0;
        for (Map.Entry<Integer, Integer> colWidth : savedColumnWidths.entrySet()) {
          savedColWidth += colWidth.getValue();
        }
        
        // The saved widths are adjusted so that their total matches the width of the spanned
        // parent columns. For example, parent columns of 60 and 40 against a saved sum of 70 give
        // +30 to the grow columns.
        spreadAmongSet(totalColWidth - savedColWidth, savedColumnWidths, this.growColumns);
      }
    }
    
    
    // Logical minimum column widths and row heights.
    Map<Integer, Integer> logicalColumnWidths = new HashMap<Integer, Integer>();
    Map<Integer, Integer> logicalRowHeights = new HashMap<Integer, Integer>();
    
    // Associate each child with its span count, separately for columns and rows.
    List<List<AxisCell>> colSpanChilds = new ArrayList<List<AxisCell>>();
    List<List<AxisCell>> rowSpanChilds = new ArrayList<List<AxisCell>>();
    
    // Controls that are suitable to to a sizeshared grouping (without overriding the grow columns) have to be sized
    // before being placed. If this is the case, the additional width is evaluated after all expanding columns etc. has been placed.
    List<Control> sharedSizeControls = new ArrayList<Control>();
    
    for (Control layoutEntry : composite.getChildren()) {
      ExtendedGridData cachedSize = (ExtendedGridData)layoutEntry.getLayoutData();  
      if (!cachedSize.exclude) {
        
        // Parse any size and alignment specifiers.
        resolveFixedSizes(cachedSize);
        cachedSize.updateCachedSize(flushCache, layoutEntry);
        
        // We have a size sharing group.
        if (cachedSize.grabExcessHorizontalSpace && 
            cachedSize.minimumWidth == SWT.FILL && 
            cachedSize.widthOverride == -2 &&
            cachedSize.widthHint == SWT.DEFAULT) {
          // Let us postpone the sizing until the arrangement has taken place.
          // Here grow columns might be set and we still have to place the controls in order to get the column arrangement.
          sharedSizeControls.add(layoutEntry);
        } else {
          // Associate with a column used for the initial arrangement.
          int colSpan = cachedSize.horizontalSpan;
          if (colSpanChilds.size() < colSpan) {
            // The list is extended until index colSpan-1 exists, so that children are grouped by
            // span length. distributeSpanSpace then handles the shorter spans first.
            for (int i = colSpanChilds.size()-1; i < colSpan; i++) {
              colSpanChilds.add(new ArrayList<AxisCell>());
            }
          }
          
          colSpanChilds.get(colSpan-1).add(new AxisCell(true, layoutEntry));
          
          // Associate with a row used for the initial arrangement.
          int rowSpan = cachedSize.verticalSpan;
          if (rowSpanChilds.size() < rowSpan) {
            for (int i = rowSpanChilds.size()-1; i < rowSpan; i++) {
              rowSpanChilds.add(new ArrayList<AxisCell>());
            }
          }
          
          rowSpanChilds.get(rowSpan-1).add(new AxisCell(false, layoutEntry));
        }
        
      }
    }
    
    
    // Arrange columns for the base layout based on the (updated) cached sizes.
    distributeSpanSpace(colSpanChilds, fixedColumnWidths, growColumns, columnWidths, true, false);
    
    // Determine the width available for any size sharing control group.
    Map<Integer, Integer> sharedSizeColumnWidths = null;
    if (sharedSizeControls.size() > 0) {
      // Reassign the column width here and use the updated cached sizes for any entry grabbing excess space.
      // This entries grabbing excess space will probably have a width request of this value.
      sharedSizeColumnWidths = new HashMap<Integer, Integer>(columnWidths);
      for (Map.Entry<Integer, Integer> entry : fixedColumnWidths.entrySet()) {
        sharedSizeColumnWidths.put(entry.getKey(), entry.getValue());
      }
      
      if (wHint != SWT.DEFAULT) {
        // Distribute any extra size that has got with the new layout.
        int totalColWidth = 0;
        
        for (int growColumn : growColumns) {
          if (!sharedSizeColumnWidths.containsKey(growColumn)) {
            sharedSizeColumnWidths.put(growColumn, 0);
          }
        }
        
        // Apply any adjustment.
        for (Map.Entry<Integer, Integer> colWidth : sharedSizeColumnWidths.entrySet()) {
          totalColWidth += colWidth.getValue();
        }
        spreadAmongSet(wHint - totalColWidth, sharedSizeColumnWidths, growColumns);
        
      } else if (parentLookupEnabled) {

        // Fetch the parent layout.
        Composite parent = composite;
        while(parent != null &&
            (!(parent.getLayout() instanceof ExtendedGridLayout) || parent.getLayout() == this)) {
          parent = parent.getParent();
        }
        
        // If we have at layout let us store the cached values.
        if (parent != null && parent.getLayout() instanceof ExtendedGridLayout) {
          ExtendedGridLayout layout = (ExtendedGridLayout)parent.getLayout();
          Map<Integer, Integer> columnInfo = measuringPass ? layout.columnWidths : layout.savedColumnWidths;
          
          int totalColWidth = 0;
          for (int i = this.startColumn; i < this.startColumn + columnSpan; ++i) {
            if (columnInfo.containsKey(i)) {
              totalColWidth += columnInfo.get(i);
            }
          }
          
          // Make sure every grow column has an entry in the shared column widths.
          for (int growColumn : growColumns) {
            if (!sharedSizeColumnWidths.containsKey(growColumn)) {
              sharedSizeColumnWidths.put(growColumn, 0);
            }
          }
          
          // Apply any adjustment.
          int savedColWidth = 0;
          for (Map.Entry<Integer, Integer> colWidth : sharedSizeColumnWidths.entrySet()) {
            savedColWidth += colWidth.getValue();
          }
          
          spreadAmongSet(totalColWidth - savedColWidth, sharedSizeColumnWidths, this.growColumns);
        }
        
      } else {
        // With neither a hint nor a parent to consult, the shared widths stay unadjusted and the
        // layout flags itself, so the outer measure runs a second pass.
        needsRelayout = true;
      }
    }
    
    // Compute and add the column width of any wrappable controls.
    // Note: we also need to reassign the size to the control so that 
    // any paragraph wrapping takes place. 
    for (Control wrappable : sharedSizeControls) {
      ExtendedGridData cachedSize = (ExtendedGridData)wrappable.getLayoutData();
      
      // Compute the width to use for layout from the spanned columns.
      int colIndex = cachedSize.horizontalIndent;
      int spannedColSpace = 0;
      for (int i = colIndex; i < colIndex+ cachedSize.horizontalSpan; ++i) {
        // Spanned columns that have no width entry contribute nothing.
        Integer colWidth = sharedSizeColumnWidths.get(i);
        if (colWidth != null) {
          spannedColSpace += colWidth;
        }
      }
      
      // Subtract the margins on both sides.
      cachedSize.widthOverride = Math.max(cachedSize.weight, spannedColSpace - 2 * cachedSize.horizontalAlignment);
      
      // Update the cached size with the new width.
      cachedSize.updateCachedSize(true, wrappable);
      
      // Associate with a row used for the initial arrangement.
      int rowSpan = cachedSize.verticalSpan;
      if (rowSpanChilds.size() < rowSpan) {
        for (int i = rowSpanChilds.size()-1; i < rowSpan; i++) {
          rowSpanChilds.add(new ArrayList<AxisCell>());
        }
      }
      
      rowSpanChilds.get(rowSpan-1).add(new AxisCell(false, wrappable));
    }
    
    // Arrange the rows based on the child span arrangement.
    distributeSpanSpace(rowSpanChilds, fixedRowHeights, growRows, rowHeights, false, false);
    
    
    // Compute the logical minimum column widths and row heights if the minimum size has to be recomputed.
    if (cachedMinSize == null) {
      logicalColumnWidths = new HashMap<Integer, Integer>(columnWidths);  
      
      // Compute the rows, but if no grow constraint then we actually already have the logical minimum.
      if (!growRows.isEmpty()) {
        // With grow rows present, a second distribution with forceMax uses the content sizes of
        // nested layouts for the spans that grow, giving the logical minimum rather than the
        // preferred height.
        distributeSpanSpace(rowSpanChilds, fixedRowHeights, growRows, logicalRowHeights, false, true);
      } else {
        logicalRowHeights = new HashMap<Integer, Integer>(rowHeights);  
      }
    }
    
    // Assign the fixed sizes.
    for (Map.Entry<Integer, Integer> entry : fixedColumnWidths.entrySet()) {
      // Fixed sizes always replace whatever was measured, both in the real sizes and in the
      // logical minimum.
      columnWidths.put(entry.getKey(), entry.getValue());
      logicalColumnWidths.put(entry.getKey(), entry.getValue());
    }
    for (Map.Entry<Integer, Integer> entry : fixedRowHeights.entrySet()) {
      rowHeights.put(entry.getKey(), entry.getValue());
      logicalRowHeights.put(entry.getKey(), entry.getValue());
    }
    
    // Finally also constrain any minimum column widths.
    for (Map.Entry<Integer, Integer> entry : minColumnWidths.entrySet()) {
      
      // If we have no measured column width at all or if we cannot exploit an already large column then just ensure we meet 
      // the min column constraint.
      if (!columnWidths.containsKey(entry.getKey()) || 
          entry.getValue() > columnWidths.get(entry.getKey())) {
        columnWidths.put(entry.getKey(), entry.getValue());
        logicalColumnWidths.put(entry.getKey(), entry.getValue());
      }
    }

    
    // Cache the computed column widths and row heights.
    cachedColumnWidths = new HashMap<Integer, Integer>(columnWidths);
    cachedRowHeights = new HashMap<Integer, Integer>(rowHeights);
    
    // Assign an updated logical minimum size to the layout.
    if (cachedMinSize  == null) {
      int cachedWidth = sumOf(logicalColumnWidths.values());
      int cachedHeight = sumOf(logicalRowHeights.values());
      cachedMinSize = new Point(cachedWidth, cachedHeight);
    }
  }
  
  
  /** 
   * Updates the size overrides of a grid data based on any provided
   * fixed column or row size. A value of -2 marks an unresolved size.
   */
  private void resolveFixedSizes(ExtendedGridData layoutData) {
    // minimumWidth holds the alignment. Only FILL cells can take their width from fixed columns.
    if (layoutData.minimumWidth == SWT.FILL) {
      
      // If any spanned column has no fixed width, no sensible width can be computed.
      int width = 0;
      for (int i = layoutData.horizontalIndent; i < layoutData.horizontalIndent + layoutData.horizontalSpan; ++i) {
        if (fixedColumnWidths.containsKey(i)) {
          width += fixedColumnWidths.get(i);
        } else {
          // A single spanned column without a fixed width makes the whole span unresolved, using
          // the -2 marker.
          width = -2;
          break;
        }
      }
      
      if (width != -2) {
        // Subtract the margins on both sides.
        layoutData.widthOverride = Math.max(width - 2 * layoutData.horizontalAlignment, 0);
      } else {
        layoutData.widthOverride = -2;
      }
    } else {
      layoutData.widthOverride = -2;
    }
    
    if (layoutData.minimumHeight == SWT.FILL) {
      int height = 0;
      for (int i = layoutData.verticalIndent; i < layoutData.verticalIndent + layoutData.verticalSpan; ++i) {
        if (fixedRowHeights.containsKey(i)) {
          height += fixedRowHeights.get(i);
        } else {
          height = -2;
          break;
        }
      }
      
      if (height != -2) {
        // Subtract the margins on both sides.
        layoutData.heightOverride = Math.max(height - 2 * layoutData.verticalAlignment, 0);
      } else {
        layoutData.heightOverride = -2;
      }
    } else {
      layoutData.heightOverride = -2;
    }
    
  }
  
  /**
   * Distribute arrangement space among a set of specified elements (columns or rows).
   * The arrangement information is stored within target sizes.
   * @param spanChilds
   *          childs assigned to each span element <span width, childs list> .
   * @param fixedSize
   *          fixed sizes of the elements
   * @param growElements
   *          elements that should grow to fill excess space allocation
   * @param targetSizes
   *          the size table where the computed sizes are held.
   * @param horizontal
   *          whether the elements are columns
   * @param forceMax
   *          whether to use the content size rather than the preferred size for cells spanning grow elements.
   */
  private static void distributeSpanSpace(List<List<AxisCell>> spanChilds, Map<Integer, Integer> fixedSize, 
      Set<Integer> growElements, Map<Integer, Integer> targetSizes, boolean horizontal, boolean forceMax) {
    
    // For the span elements, allocate the space that has not already been directly 
    // reserved for the span element individually
    // and apply a grow and or a fixed constraint.
    for (List<AxisCell> spanChild : spanChilds) {
      for (AxisCell child : spanChild) {
        
        // Allocate space among the affected rows or columns or grow cells.
        List<Integer> spanElements = new ArrayList<Integer>(); 
        
        // Look for any grow elements, this case is treated a bit different
        // since we will try to force any content size rather than preferred if possible.
        boolean isGrowing = false;
        // A cell counts as growing if any one of its spanned elements is a grow element.
        for (int i = child.getStartIndex(); i < child.getStartIndex()+ child.getSpan(); ++i) {
          if (growElements.contains(i)) {
            isGrowing = true;
          }
        }
        
        // Initiate the space to contain.
        int span = child.getPreferredSize() + 2 * child.getMargin();
        if (forceMax && isGrowing) {
          span = child.getContentSize() + 2 * child.getMargin();
        }
        
        // Compute the number of open spans.
        for (int i = child.getStartIndex(); i < child.getStartIndex()+ child.getSpan(); ++i) {
          // Compute free space available.
          // If we have an assignment here we have to compute the free arrangement space.
          if (!fixedSize.containsKey(i)) {
            spanElements.add(i);
            if (targetSizes.containsKey(i)) {
              span -= targetSizes.get(i);
            }
          } else if (fixedSize.containsKey(i)) {
            span -= fixedSize.get(i);
          }
        }
        
        // Compute the column widths by spreading out the required space among
        // non-assigned columns.
        if (span > 0) {
          if (isGrowing) {
            // A growing cell puts all of its shortfall into its grow elements, leaving its other
            // free elements untouched.
            spanElements.retainAll(growElements);
          }
          
          // Assign the score. Here we can leave additional space to the first one. 
          // The rest of available space will have to be addressed if distributing column space.
          int spanScore = (int)((double)span / spanElements.size());
          // The integer division leaves a remainder that goes to the first element. For example,
          // 10 over 3 elements gives 4, 3 and 3.
          int spanRemainder = span - spanElements.size() * spanScore;
          for (int i = 0; i < spanElements.size(); ++i) {
            int spanCol = spanElements.get(i);
            int spanSize = spanScore + (i == 0 ? spanRemainder : 0);
            
            // If we have an assigned dimension then add to this grow dimension.
            int spanWidth = targetSizes.containsKey(spanCol) ? targetSizes.get(spanCol) : 0;
            targetSizes.put(spanCol, spanWidth + spanSize);
          }
        } else {
          // Initiate the size column to zero so that any constrained
          // later on is applied.
          for (int i = 0 ; i < spanElements.size(); ++i) {
            int spanCol = spanElements.get(i);
            if (!targetSizes.containsKey(spanCol)) {
              // Free elements without demand still get a 0 entry, so later steps find a key for
              // every touched element.
              targetSizes.put(spanCol, 0);
            }
          }
        }
        
      }
    }
    
  }
  
  /**
   * Restore any grow rows and columns to the cached values. This ensures that we have a proper starting point
   * for the space distribution.
   */
  private void restoreCachedSizes() {
    
    // Apply the cached values to the grow columns.
    for (int growColumn : growColumns) {
      // Grow elements start again from their last measured size, or 0 if they were never measured,
      // so that extra space from an earlier layout is not added twice.
      Integer growWidth = cachedColumnWidths.containsKey(growColumn) ? cachedColumnWidths.get(growColumn) : 0;
      columnWidths.put(growColumn, growWidth);
    }

    for (int growRow : growRows) {
      Integer rowHeight = cachedRowHeights.containsKey(growRow) ? cachedRowHeights.get(growRow) : 0;
      rowHeights.put(growRow, rowHeight);
    }
    
  }
  
  /** 
   * Arranges any size according to the grow rows/columns specification
   * and the column widths.
   */
  private void distributeExtraSpace(Composite composite) {
    // Reset any grow rows and columns.
    restoreCachedSizes();
    
    // Distribute space based on remaining client area extra space.
    spreadAmongSet(composite.getClientArea().width - totalColumnWidth(), columnWidths, growColumns);
    spreadAmongSet(composite.getClientArea().height - totalRowHeight(), rowHeights, growRows);
  }
  
  /**
   * Expands or contracts the sizes of the entries of the set stored in a map. When expanding,
   * the smaller entries are first filled up to the largest entry before all entries grow
   * evenly. When contracting, all entries are reduced evenly but not below zero.
   * @param pixelsToSpread if positive: the number of pixels to expand. If negative: number of pixels to reduce
   * @param map map containing the sizes to be modified.
   * @param set a set of valid entries found as keys in the map.
   * 
   */
  private static void spreadAmongSet(int pixelsToSpread, Map<Integer, Integer> map, Set<Integer> set) 
  {
    
    // With no grow elements the surplus or deficit is simply dropped.
    if (set.isEmpty()) {
    	return;
    }
    
    // Expand any growing columns.
    if (pixelsToSpread > 0) {
      while (pixelsToSpread > 0) {
        
        // Find the largest grow column width.
        // Use this as our maximum allowed column width unless we still have more to spend after we have exhausted it.
        int maxColumnWidth = 0;
        for (int growColumn : set) {
          // Every element of the set must have an entry in the map; otherwise unboxing throws a
          // NullPointerException.
          if (map.get(growColumn) > maxColumnWidth) {
            maxColumnWidth = map.get(growColumn);
          }
        }
        
        // Determine the set of columns with maximum column width.
        Set<Integer> leftMostColumns = new HashSet<Integer>();
        for (int growColumn : set) {
          if (map.get(growColumn) == maxColumnWidth) {
            leftMostColumns.add(growColumn);
          }
        }
        
        // Compute the number of pixels required to fill out the remaining columns
        // up to the maximum column width.
        Set<Integer> targetColumns = new HashSet<Integer>(set);
        // Only the columns below the current maximum are candidates while the pixels do not cover
        // their deficit.
        targetColumns.removeAll(leftMostColumns);

        int colDeficit = 0;
        for (int column : targetColumns) {
          colDeficit += maxColumnWidth - map.get(column);
        }
        
        // If there are more pixels than needed, fill out every column
        // and spread the rest among all columns.
        boolean isFillingOut = false;
        // For example, {a:10, b:4} with 10 pixels to spread has a deficit of 6 < 10, so b is
        // raised to 10 and the remaining 4 split evenly, giving 12 and 12.
        if (colDeficit < pixelsToSpread) {
          isFillingOut = true;
          targetColumns = new HashSet<Integer>(set);
          pixelsToSpread -= colDeficit;
        }
        
        // Increase every column and refrain from exceeding the maximum column width unless filling out.
        int spreadScore = (int)((double)pixelsToSpread / targetColumns.size());
        // Each column takes at most one pixel of the remainder. For example, 7 pixels over 3
        // columns gives 3, 2 and 2.
        int scoreRemainder = pixelsToSpread - spreadScore * targetColumns.size();
        
        for (int column : targetColumns) {
          int adjustment = spreadScore;
          if (isFillingOut) {
            map.put(column, maxColumnWidth);
          } else {
            int additionalPixels = maxColumnWidth - map.get(column);
            // Without filling out, a column is capped at the maximum, so unspent pixels carry over
            // to the next loop round.
            adjustment = Math.min(spreadScore, additionalPixels);
          }
          
          // Hand out the remainder one pixel at a time.
          if (scoreRemainder > 0) {
            adjustment += 1;
            scoreRemainder -= 1;
          }
          
          map.put(column, map.get(column) + adjustment);
          pixelsToSpread -= adjustment;
        }

      }
    } else {
      
      // Reduce all columns evenly until we meet the size budget, removing
      // any column that has reached zero from the reduction set.
      Set<Integer> reductionColumns = new HashSet<Integer>(set);
      while (pixelsToSpread < 0 && reductionColumns.size() > 0) {
        
        // The division truncates toward zero. For example, -7 over {2, 5, 5} gives -2: the 2 drops
        // to 0 and leaves the set, 6 pixels are recovered, and the leftover -1 over 2 columns
        // gives 0, which ends the loop with 1 pixel unspent.
        int spreadScore = (int)((double)pixelsToSpread / reductionColumns.size());

        // If the spread score suggest an expansion then still something went wrong and we should
        // terminate the spread loop.
        if (spreadScore >= 0) {
          // A score of 0 means the deficit is smaller than the number of columns, so the loop
          // stops rather than spinning without progress.
          break;
        }
        
        // Compute the adjustment and instruct the column to attempt to reduce by that amount
        // also unsetting any column from the reduction set if the column has reached zero
        // in width through this step.
        Set<Integer> reductionSnapshot = new HashSet<Integer>(reductionColumns); 
        for (int column : reductionSnapshot) {
          int adjustment = Math.max(0, map.get(column) + spreadScore); 
          int diff = map.get(column) - adjustment;
          
          map.put(column, adjustment);
          pixelsToSpread += diff;
          
          if (adjustment == 0) {
            reductionColumns.remove(column);
          }
        }
        
        
      }
    }
    
  }

  /**
   * A cell part extracted from the control, preferred size, its grid data and one axis (either a 
   * horizontal or vertical dimension).
   */
  private static final class AxisCell {

    private final boolean horizontal;

    private final ExtendedGridData layoutData;

    private final Control control;

    /**
     * Initialize a cell for a specified axis.
     * 
     * @param horizontal
     *          whether or not to operate on a horizontal axis
     * @param control
     *          the control whose grid data is used
     */
    public AxisCell(boolean horizontal, Control control) {
      this.horizontal = horizontal;
      this.control = control;
      this.layoutData = (ExtendedGridData)control.getLayoutData();
    }

    /**
     * Returns the cached preferred size along the relevant axis.
     */
    public int getPreferredSize() {
      if (horizontal) {
        return layoutData.getCachedSize().x;
      }
      return layoutData.getCachedSize().y;
    }

    /**
     * Returns the margin along the relevant axis.
     */
    public int getMargin() {
      // A negative value in the margin field is treated as no margin.
      return Math.max(0, horizontal ? layoutData.horizontalAlignment : layoutData.verticalAlignment);
    }

    /**
     * Returns the start index along the relevant axis.
     */
    public int getStartIndex() {
      return horizontal ? layoutData.horizontalIndent : layoutData.verticalIndent;
    }

    /**
     * Returns the span along the relevant axis.
     */
    public int getSpan() {
      return horizontal ? layoutData.horizontalSpan : layoutData.verticalSpan;
    }

    /**
     * Returns the alignment along the relevant axis.
     */
    public int getAlignment() {
      int alignment = horizontal ? layoutData.minimumWidth : layoutData.minimumHeight;
      // TOP is folded into LEFT and BOTTOM into RIGHT, so alignOnAxis handles both axes with the
      // horizontal constants.
      if (alignment == SWT.LEFT || alignment == SWT.TOP) {
        alignment = SWT.LEFT;
      } else if (alignment == SWT.RIGHT || alignment == SWT.BOTTOM) {
        alignment = SWT.RIGHT;
      }
      return alignment;
    }

    /**
     * Returns the size to use for fill in the relevant axis when
     * the size is otherwise unspecified. Normally this is the
     * same as the cached size. For a composite with an
     * ExtendedGridLayout the cached minimum size of that layout is used.
     */
    public int getContentSize() {
      if (control instanceof Composite && 
              ((horizontal && layoutData.widthHint == SWT.DEFAULT) || 
               (!horizontal && layoutData.heightHint == SWT.DEFAULT))) {
        Composite composite = (Composite)control;
        Layout layout = composite.getLayout();
        
        Point size = null;
        if (layout instanceof ExtendedGridLayout) {
          ExtendedGridLayout extendedLayout = (ExtendedGridLayout)layout;
          // A nested ExtendedGridLayout contributes its logical minimum rather than its preferred
          // size, and that minimum may be null if it was invalidated.
          size = extendedLayout.cachedMinSize;
        } else if (!horizontal && layout instanceof GridLayout) {
          // A single tab folder contributes no content height.
          if (composite.getChildren().length == 1 &&
              composite.getChildren()[0] instanceof TabFolder) {
            // The content height of a GridLayout holding only a TabFolder is taken as 0, so grow
            // rows can shrink it down to its margins.
            return 0;
          }
        } else if (!horizontal && control instanceof ScrolledComposite) {
          // A scrolled composite contributes no content height.
          return 0;
        }
        
        // Use the cached minimum size of the nested layout if available.
        if (size != null) {
            if (horizontal) {
              return size.x;
            }
            return size.y;
        }
      }
      if (horizontal) {
        return layoutData.getCachedSize().x;
      }
      return layoutData.getCachedSize().y;
    }
  }
  
  
  
  /**
   * Reflows all scrolled forms contained in the given composite, recursively.
   * @param parent the parent element potentially containing forms.
   */
  private void reflowForms(Composite parent)
  {
    for (Control child : parent.getChildren()) {
      if (child instanceof ScrolledForm) {
        ScrolledForm form = (ScrolledForm)child;
        // reflow(true) makes each form recompute its layout, so wrapping content settles before
        // the grid is measured again.
        form.reflow(true);
      } 
      
      // Run a recursive update.
      if (child instanceof Composite) {
        reflowForms((Composite)child);
      }
    }
  }
  
  
  /**
   * Draw grid.
   */
  public static void drawGridDebug(Composite composite, boolean drawDebugLabels) {

    ExtendedGridLayout gridLayout = (ExtendedGridLayout)composite.getLayout();
    Rectangle clientArea = composite.getClientArea();
    GC gc = new GC(composite);

    // The -1 keeps the outline inside the last pixel row and column of the grid.
    int height = gridLayout.totalRowHeight() - 1;
    int width = gridLayout.totalColumnWidth() - 1;
    gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
    
    // Draw separating column lines.
    int prevOffset = 0;
    for (int i = 1; i <= gridLayout.columnWidths.size(); ++i) {
      // columnOffset(i) is the right edge of column i-1. The last edge is skipped here because the
      // outline draws it.
      int offset = gridLayout.columnOffset(i);
      
      // Draw a line representing this column and a debug label.
      if (i < gridLayout.columnWidths.size()) {
        gc.drawLine(clientArea.x + offset, clientArea.y + 0, clientArea.x + offset, clientArea.y + height);
      }
      
      if (drawDebugLabels) {
        String label;
        int column = i-1;
        if (gridLayout.growColumns.contains(column)) {
          label = "g";
        } else if (gridLayout.fixedColumnWidths.containsKey(column)) {
          label = gridLayout.fixedColumnWidths.get(column) + "";
        } else {
          label = "f";
        }
        
        label = label + "(" + gridLayout.columnWidths.get(column) + ")";
        gc.drawText(label, clientArea.x + prevOffset + (offset - prevOffset) /2, clientArea.y + 0);
        prevOffset = offset;
      }
    }
    
    // Draw separating row lines.
    prevOffset = 0;
    for (int i = 1; i <= gridLayout.rowHeights.size(); ++i) {
      int offset = gridLayout.rowOffset(i);
      
      // Draw a line representing this row and a debug label.
      if (i < gridLayout.rowHeights.size()) {
        gc.drawLine(clientArea.x + 0, clientArea.y + offset, clientArea.x + width, clientArea.y + offset);
      }
      
      if (drawDebugLabels) {
        String label;
        int row = i-1;
        if (gridLayout.growRows.contains(row)) {
          label = "g";
        } else if (gridLayout.fixedRowHeights.containsKey(row)) {
          label = gridLayout.fixedRowHeights.get(row) + "";
        } else {
          label = "f";
        }
        
        // Draw a size hint label next to the line.
        label = label + "(" + gridLayout.rowHeights.get(row) + ")";
        gc.drawText(label, clientArea.x + 0, clientArea.y + prevOffset + (offset - prevOffset) /2);
        prevOffset = offset;
      }
    }
    
    // Draw a rectangle outline.
    gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
    gc.drawLine(clientArea.x + 0, clientArea.y + 0, clientArea.x + 0, clientArea.y + height);
    gc.drawLine(clientArea.x + width, clientArea.y + 0, clientArea.x + width, clientArea.y + height);
    gc.drawLine(clientArea.x + 0, clientArea.y + 0, clientArea.x + width, clientArea.y + 0);
    gc.drawLine(clientArea.x + 0, clientArea.y + height, clientArea.x + width, clientArea.y + height);
    
    // Draw fitting composite outline.
    gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GREEN));
    // The green outline uses the composite's own bounds, showing the fit against the blue grid
    // outline.
    gc.drawLine(0, 0, 0, composite.getBounds().height-1);
    gc.drawLine(composite.getBounds().width-1, 0, composite.getBounds().width-1, composite.getBounds().height-1);
    gc.drawLine(0, 0, composite.getBounds().width-1, 0);
    gc.drawLine(0, composite.getBounds().height-1, composite.getBounds().width-1, composite.getBounds().height-1);
    
    // Dispose drawer.
    gc.dispose();
  }
  
  /**
   * Draw a hint label on the assigned control.
   */
  public static void drawCellDebug(Control control) {
    // The GC is created and disposed within this call; the label is drawn at the control's origin.
    GC gc = new GC(control);
    ExtendedGridData layoutData = (ExtendedGridData)control.getLayoutData();
    
    // Draw size flags on the children.
    String label = "hs:" + layoutData.widthHint + ";vs:" + layoutData.heightHint + 
                   ";hm:" + layoutData.horizontalAlignment + ";vm" + layoutData.verticalAlignment;
      
    String hAlign;
    if (layoutData.minimumWidth == SWT.FILL) {
      hAlign = "f";
    } else if (layoutData.minimumWidth == SWT.CENTER) {
      hAlign = "c";
    } else if (layoutData.minimumWidth == SWT.RIGHT) {
      hAlign = "r";
    } else {
      hAlign = "l";
    }
    
    String vAlign;
    if (layoutData.minimumHeight == SWT.FILL) {
      vAlign = "f";
    } else if (layoutData.minimumHeight == SWT.CENTER) {
      vAlign = "c";
    } else if (layoutData.minimumHeight == SWT.BOTTOM) {
      vAlign = "b"; 
    } else{
      vAlign = "t";
    }
    
    label = label + ";ha:" + hAlign + ";va:" + vAlign;
    gc.drawText(label, 0, 0);
    gc.dispose();
  }
  
  /**
   * Reset the measurement analysis and turn of sizing.
   */
  private void resetMeasuring(Composite composite, boolean isSizing) {
    
    if (composite.getLayout() instanceof ExtendedGridLayout) {
      ExtendedGridLayout layout = (ExtendedGridLayout)composite.getLayout();
      // Only the sizing flag depends on the argument; the lookup, the saved widths and the
      // relayout flag are always cleared.
      layout.sizing = isSizing;
      layout.parentLookupEnabled = false;
      layout.savedColumnWidths.clear();
      layout.needsRelayout = false;
    }
    
    for (Control child : composite.getChildren()) {
      if (child instanceof Composite) {
        Composite subComposite = (Composite)child;
        resetMeasuring(subComposite, isSizing);
      }
    }
  }
  
  /**
   * Assigns the correct cell span arrangement to the 
   * structural composite parent layout.
   */
  private void propagateCellSpan(Composite composite, int startRow, int startColumn, int rowSpan, int columnSpan) {
    
    if (composite.getLayout() instanceof ExtendedGridLayout) {
      ExtendedGridLayout layout = (ExtendedGridLayout)composite.getLayout();
      layout.startRow = startRow;
      layout.startColumn = startColumn;
      layout.columnSpan = columnSpan;
      layout.rowSpan = rowSpan;
    }
    
    // Propagate the cell span to the nested composites.
    for (Control child : composite.getChildren()) {
      if (child instanceof Composite) {
        Composite subComposite = (Composite)child;
        
        // Children without ExtendedGridData inherit the span last set for an earlier sibling or
        // for their parent.
        if (child.getLayoutData() instanceof ExtendedGridData) {
          ExtendedGridData gridData = (ExtendedGridData)child.getLayoutData();
          startRow = gridData.verticalIndent;
          startColumn = gridData.horizontalIndent;
          rowSpan = gridData.verticalSpan;
          columnSpan = gridData.horizontalSpan;
        }
        
        propagateCellSpan(subComposite, startRow, startColumn, rowSpan, columnSpan);
      }
    }
  }
  
  /**
   * Populates the saved column dimensions object.
   */
  private void saveCachedColumnWidths(Composite composite) {
    
    if (composite.getLayout() instanceof ExtendedGridLayout) {
      ExtendedGridLayout layout = (ExtendedGridLayout)composite.getLayout();
      layout.savedColumnWidths = layout.getCachedColumnWidths();
    }
    
    for (Control child : composite.getChildren()) {
      if (child instanceof Composite) {
        saveCachedColumnWidths((Composite)child);
      }
    }
  }
  
  /** 
   * Determines if any nested layout needs a relayout.
   * This query enables the parent lookup of any layout found.
   */
  private boolean checkNeedsRelayout(Composite composite) {
    boolean needsRelayout = false;
    
    if (composite.getLayout() instanceof ExtendedGridLayout) {
      ExtendedGridLayout layout = (ExtendedGridLayout)composite.getLayout();
      needsRelayout = layout.needsRelayout;
      layout.parentLookupEnabled = true;
    }
    
    for (Control child : composite.getChildren()) {
      if (child instanceof Composite) {
        // The non-short-circuit |= makes the walk visit every subtree, so each nested layout gets
        // its parent lookup enabled even after a relayout has been found.
        needsRelayout |= checkNeedsRelayout(((Composite)child));
      }
    }
    
    return needsRelayout;
  }
  
  /** 
   * Sets the layout validity marker of all nested layouts.
   */
  private void setLayoutValid(Composite composite, boolean isLayoutValid) {
    
    if (composite.getLayout() instanceof ExtendedGridLayout) {
      ExtendedGridLayout layout = (ExtendedGridLayout)composite.getLayout();
      // This is applied to the whole nested tree, so the computeSize calls of nested layouts
      // follow the outer pass's validity.
      layout.layoutValid = isLayoutValid;
    }
    
    for (Control child : composite.getChildren()) {
      if (child instanceof Composite) {
        setLayoutValid(((Composite)child), isLayoutValid);
      }
    }
  }
  
}
