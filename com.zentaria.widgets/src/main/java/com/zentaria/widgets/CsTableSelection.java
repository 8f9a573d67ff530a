/*
 * Represents a table selection as a sorted array of row indices plus a column and an anchor row,
 * in one of three states: empty (no rows), a single cell (one row and a column of 0 or more) or a
 * row selection (rows with column -1). Queries such as isSingleCell, isRowSelection and isEmpty
 * derive the state from those fields, and accessors throw when asked for data that belongs to
 * another state. The editing operations extendWith, removeRows, keepRowsBefore, removeColumn,
 * moveUp and moveDown each return either this object or a new selection. Only copyFrom overwrites
 * the fields in place.
 */
package com.zentaria.widgets;

import com.zentaria.util.classes.IntList;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

public class CsTableSelection
{
    /**
     * Kept sorted ascending by the row-selection constructor; empty for an empty selection and one
     * entry for a single cell.
     */
    private int[] rows;
    /**
     * -1 marks a row selection or an empty one; 0 or more marks a single cell.
     */
    private int column;
    /**
     * Row from which a range extension starts; -1 when the selection has no rows.
     */
    private int anchorRow;
    
    public CsTableSelection()
    {
        rows = new int[0];
        column = -1;
        anchorRow = -1;
    }
    
    /**
     * Not validated: a column of -1 makes this a one-row row selection, and a negative row with a
     * column of 0 or more makes it neither a cell nor a row selection, so it counts as empty.
     */
    public CsTableSelection(int singleRow,
                            int column)
    {
        rows = new int[]{singleRow};
        this.column = column;
        anchorRow = singleRow;
    }
    
    /**
     * Null means no rows. Negative rows are rejected and the rows are sorted. The anchor is forced
     * to -1 when there are no rows; otherwise it is kept as given, even if it is not among the
     * rows.
     */
    public CsTableSelection(int[] rows,
                            int anchorRow)
    {
        this.rows = rows == null
                    ? new int[0]
                    : ArrayUtil.copy(rows);
        
        for( int row : this.rows )
        {
            if( row < 0 )
            {
                throw new IllegalArgumentException(
                        "Row selection should never contain negative indices.");
            }
        }
        
        Arrays.sort(this.rows);
        column = -1;
        this.anchorRow = this.rows.length == 0
                         ? -1
                         : anchorRow;
    }
    
    @Override
    public Object clone()
    {
        // Rebuilds through the matching constructor; a selection that is neither kind becomes a
        // plain empty one.
        if( isRowSelection() )
        {
            return new CsTableSelection(rows, anchorRow);
        }
        else if( isSingleCell() )
        {
            return new CsTableSelection(rows[0], column);
        }
        else
        {
            return new CsTableSelection();
        }
    }
    
    public void copyFrom(CsTableSelection selection)
    {
        // equalSelections ignores the anchor, so when rows and cell already match, the stored
        // anchor is left as it is.
        if( !equalSelections(this, selection) )
        {
            rows = ArrayUtil.copy(selection.rows);
            column = selection.column;
            anchorRow = selection.anchorRow;
        }
    }
    
    public boolean isSingleCell()
    {
        // Requires exactly one row that is not negative and a column of 0 or more.
        if( rows.length == 1 && rows[0] > -1 && column > -1 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * A single cell (row and column valid), whose getRow and getColumn may be read.
     */
    public boolean isValid()
    {
        return isSingleCell();
    }
    
    public boolean isCell()
    {
        return isSingleCell();
    }
    
    public boolean isCellSelection()
    {
        return isSingleCell();
    }
    
    /**
     * A single cell, or a row selection of exactly one row.
     */
    public boolean isSingleRow()
    {
        return isSingleItem();
    }
    
    public int getRow()
    {
        return getSingleRow();
    }
    
    public int getColumn()
    {
        return getSingleColumn();
    }
    
    public int getLeadRow()
    {
        return getAnchorRow();
    }
    
    public boolean isRowSelection()
    {
        // Any non-empty rows with column -1 count, including a single row.
        if( rows.length > 0 && column == -1 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public int getSingleRow()
    {
        if( isSingleCell() )
        {
            return rows[0];
        }
        else
        {
            throw new RuntimeException(
                    "Cannot access single cell selection data when it is not a "
                            + "single cell selection.");
        }
    }
    
    public int getSingleColumn()
    {
        if( isSingleCell() )
        {
            return column;
        }
        else
        {
            throw new RuntimeException(
                    "Cannot access single cell selection data when it is not a "
                            + "single cell selection.");
        }
    }
    
    public int[] getRows()
    {
        if( isRowSelection() )
        {
            // Returns the stored array itself rather than a copy.
            return rows;
        }
        else
        {
            throw new RuntimeException("Cannot access row selection data when it "
                                               + "is not a row selection.");
        }
    }
    
    public boolean contains(CsTableSelection selection)
    {
        // A single cell contains only an equal single cell; an empty selection contains nothing.
        if( isSingleCell() )
        {
            return equalSelections(this, selection);
        }
        else if( isRowSelection() )
        {
            // A cell is contained when its row is among the selected rows; its column is not
            // checked.
            if( selection.isSingleCell() )
            {
                return containsRow(selection.getSingleRow());
            }
            else if( selection.isRowSelection() )
            {
                // True when every row of the argument also appears here, going by the name
                // ArrayUtil.difference. For example {2,3,5} contains {2,3} and {3}.
                if( rows.length > 0 && selection.rows.length > 0 &&
                        ArrayUtil.difference(selection.rows, rows).length == 0 )
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        
        return false;
    }
    
    public boolean containsRow(int row)
    {
        return ArrayUtil.contains(rows, row);
    }
    
    public boolean isSingleItem()
    {
        // && binds tighter than ||, so getRows is called only after isRowSelection is true and
        // cannot throw here.
        if( (isSingleCell() || isRowSelection() && getRows().length == 1) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean containsCell(int row,
                                int column)
    {
        if( endsBefore(row) )
        {
            return !containsRow(column);
        }
        else
        {
            return false;
        }
    }
    
    public boolean endsBefore(int row)
    {
        // An empty selection reports -1 as its last row, so it ends before every row from 0 up.
        if( getLastRow() < row )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public int getLastRow()
    {
        // rows is sorted, so the last entry is the largest row; the result is -1 for an empty
        // selection.
        return !isSingleCell() && !isRowSelection()
               ? -1
               : rows[rows.length - 1];
    }
    
    public int getFirstRow()
    {
        return !isSingleCell() && !isRowSelection()
               ? -1
               : rows[0];
    }
    
    public int getAnchorRow()
    {
        // For a single cell the anchor is the cell's own row, whatever anchorRow holds.
        return !isSingleCell() ? anchorRow : getSingleRow();
    }
    
    public boolean isEmpty()
    {
        return !isRowSelection() && !isSingleCell()
               ? true
               : false;
    }
    
    public CsTableSelection extendWith(CsTableSelection selection,
                                       boolean extendSelection,
                                       boolean deselect)
    {
        // Accepts a single cell or a one-row row selection, such as the row just clicked.
        if( !selection.isSingleItem() )
        {
            throw new IllegalArgumentException("The selection to merge with must be single cell selection.");
        }
        
        int anchor = getAnchorRow();
        // With no anchor, as for an empty selection, the argument is returned unchanged.
        if( anchor > -1 )
        {
            int singleRow = selection.getFirstRow();
            if( extendSelection )
            {
                // Select the region from the anchor to the new selection
                int rangeStart = Math.min(anchor, singleRow);
                int rangeEnd = Math.max(anchor, singleRow);
                // Built with step 1 from the smaller to the larger of anchor and clicked row,
                // keeping the old anchor; for anchor 5 and a click on row 2 the range runs from 2
                // to 5, anchored at 5.
                int[] rowsFromRange = ArrayUtil.range(rangeStart, 1, rangeEnd);
                selection = new CsTableSelection(rowsFromRange, anchor);
            }
            else
            {
                // A single-cell current selection contains only the same cell, so clicking another
                // column of its row still reaches the add branch.
                if( !contains(selection) )
                {
                    // Extend the selection with the new row
                    int[] rowsFromExtend = new int[]{singleRow};
                    // When the row is already present, as for another column of the selected
                    // cell's row, the rows are reused and the result becomes a row selection.
                    // Otherwise the row is appended and the constructor sorts it into place.
                    if( !ArrayUtil.contains(rows, singleRow) )
                    {
                        int[][] lists = {rows, rowsFromExtend};
                        rowsFromExtend = ArrayUtil.concat(lists);
                    }
                    else
                    {
                        rowsFromExtend = rows;
                    }
                    
                    selection = new CsTableSelection(rowsFromExtend, anchor);
                }
                else if( deselect )
                {
                    // Special case if the to-be-selected cell is the only selected cell.
                    if( isSingleCell() )
                    {
                        // Turns the cell into a row selection of the same row, anchored there,
                        // instead of clearing it.
                        selection = new CsTableSelection(rows, rows[0]);
                    }
                    // Deselect single row
                    else if( isSingleItem() )
                    {
                        // Only a one-row row selection gets here, and deselecting its row leaves
                        // nothing.
                        selection = new CsTableSelection();
                    }
                    else
                    {
                        // At least two rows are selected here, so rowsFromDeselect keeps an entry.
                        // For rows {2,4,6} anchored at 4, deselecting 4 gives {2,6} with the
                        // anchor moved to 2.
                        int targetRowIndex = ArrayUtil.indexOf(rows, singleRow);
                        int[] targetRow = new int[]{targetRowIndex};
                        int[] rowsFromDeselect = ArrayUtil.removeIndices(rows, targetRow);
                        int newAnchorRow = singleRow == anchor
                                           ? rowsFromDeselect[0]
                                           : anchor;
                        selection = new CsTableSelection(rowsFromDeselect, newAnchorRow);
                    }
                }
                else
                {
                    // The clicked item is already selected and deselect is off, so the rows are
                    // kept as a row selection with the same anchor.
                    selection = new CsTableSelection(rows, anchor);
                }
            }
        }
        
        return selection;
    }
    
    /**
     * Each removed row shifts every selected row after it up by one, and selected rows that are
     * themselves removed drop out.
     */
    public CsTableSelection removeRows(int... rows)
    {
        if( isSingleCell() )
        {
            return handleRowRemovalForSingleCell(rows);
        }
        else if( isRowSelection() )
        {
            return handleRowRemovalForRows(rows);
        }
        else
        {
            return this;
        }
    }
    
    /**
     * Walks the sorted selected rows once while advancing through the removed rows, which must be
     * sorted ascending for this merge to work. currentIndex ends as the count of removed rows at
     * or below the current row. For selected {2,5,7} and removed {3,5}: 2 stays 2, 5 is dropped
     * and 7 becomes 5.
     */
    private CsTableSelection handleRowRemovalForRows(int[] rows)
    {
        // rowList shrinks as rows are removed, so offset counts the removals to map the loop index
        // onto it.
        IntList rowList = new IntList(this.rows.clone());
        int newAnchor = anchorRow;
        int currentIndex = 0;
        int offset = 0;
        for( int row = 0; row < this.rows.length; row++ )
        {
            int currentRow = this.rows[row];
            boolean remove = false;
            for( int rr = currentIndex; rr < rows.length && currentRow >= rows[rr]; rr++ )
            {
                remove = currentRow == rows[rr];
                currentIndex = rr + 1;
            }
            
            if( remove )
            {
                rowList.remove(row - offset);
                
                // Readjust anchor row
                if( currentRow == newAnchor )
                {
                    // A removed anchor moves to the first row left in the list, or to -1 when none
                    // remain. If that row has not been visited yet, it still matches currentRow
                    // later and is shifted along with it.
                    if( rowList.size() > 0 )
                    {
                        newAnchor = rowList.get(0);
                    }
                    else
                    {
                        newAnchor = -1;
                    }
                }
                
                offset++;
            }
            else
            {
                if( currentRow == newAnchor )
                {
                    // A kept anchor shifts by the same count as its row.
                    newAnchor -= currentIndex;
                }
                
                rowList.set(row - offset, currentRow - currentIndex);
            }
        }
        
        // Equal contents mean no selected row was removed or shifted.
        if( Arrays.equals(rowList.toArray(), this.rows) )
        {
            return this; // no change
        }
        else if( rowList.size() == 0 )
        {
            return new CsTableSelection();
        }
        else
        {
            return new CsTableSelection(rowList.toArray(), newAnchor);
        }
    }
    
    private CsTableSelection handleRowRemovalForSingleCell(int[] rows)
    {
        // The cell is cleared when its own row is removed; otherwise it moves up by the number of
        // removed rows above it, so row 6 with removals {1,3,8} becomes row 4.
        if( ArrayUtil.contains(rows, this.rows[0]) )
        {
            return new CsTableSelection();
        }
        else
        {
            int count = 0;
            for( int row : rows )
            {
                if( row < this.rows[0] )
                {
                    count++;
                }
            }
            
            return new CsTableSelection(this.rows[0] - count, column);
        }
    }
    
    public CsTableSelection keepRowsBefore(int rowExclusive)
    {
        if( isSingleCell() )
        {
            // A cell at or after the bound is cleared.
            if( rowExclusive <= this.rows[0] )
            {
                return new CsTableSelection();
            }
            
            return this;
        }
        else if( isRowSelection() )
        {
            // When the bound lies past the last row, nothing is dropped and this is returned.
            if( rowExclusive <= getLastRow() )
            {
                IntList rowsToKeep = new IntList();
                for( int i = 0; i < this.rows.length; i++ )
                {
                    if( this.rows[i] < rowExclusive )
                    {
                        rowsToKeep.add(this.rows[i]);
                    }
                }
                
                if( rowsToKeep.size() == 0 )
                {
                    return new CsTableSelection();
                }
                
                int newAnchorRow = anchorRow;
                if( !rowsToKeep.contains(newAnchorRow) )
                {
                    // If the anchor was dropped, the last kept row, which is the largest, becomes
                    // the anchor.
                    newAnchorRow = rowsToKeep.getLast();
                }
                
                if( rowsToKeep.size() != this.rows.length )
                {
                    return new CsTableSelection(rowsToKeep.toArray(), newAnchorRow);
                }
            }
            
            return this;
        }
        else
        {
            return this;
        }
    }
    
    public CsTableSelection removeColumn(int column)
    {
        // Only a single cell depends on columns; row and empty selections come back unchanged.
        if( isSingleCell() )
        {
            if( this.column == column )
            {
                // Selected column no longer exists, so clear selection
                return new CsTableSelection();
            }
            
            if( column < this.column )
            {
                // Previous column to the left of selected cell was removed and
                // selection should move along with its previous cell.
                return new CsTableSelection(rows[0], this.column - 1);
            }
        }
        
        return this;
    }
    
    public CsTableSelection moveUp(int tableRowCount,
                                   boolean extendSelection)
    {
        if( isRowSelection() )
        {
            // Extending moves the edge away from the anchor, but the result holds just that new
            // edge row as both row and anchor; at row 0 it stays on row 0.
            if( extendSelection )
            {
                int firstSelectedRow = getFirstRow();
                int lastSelectedRow = getLastRow();
                if( lastSelectedRow > anchorRow )
                {
                    return new CsTableSelection(new int[]{lastSelectedRow - 1},
                                                lastSelectedRow - 1);
                }
                else if( firstSelectedRow > 0 )
                {
                    return new CsTableSelection(new int[]{firstSelectedRow - 1},
                                                firstSelectedRow - 1);
                }
                else
                {
                    return new CsTableSelection(new int[1], 0);
                }
            }
            else
            {
                // Without extension, the row above the anchor becomes a cell in column 0, wrapping
                // to the last table row from row 0. With tableRowCount 0 this yields row -1, which
                // counts as empty.
                if( anchorRow > 0 )
                {
                    return new CsTableSelection(anchorRow - 1, 0);
                }
                else
                {
                    return new CsTableSelection(tableRowCount - 1, 0);
                }
            }
        }
        else if( isSingleCell() )
        {
            int singleRow = getSingleRow();
            // A single cell stops at row 0 and keeps its column.
            if( singleRow > 0 )
            {
                return new CsTableSelection(singleRow - 1, getSingleColumn());
            }
            
        }
        
        return this;
    }
    
    public CsTableSelection moveDown(int tableRowCount,
                                     boolean extendSelection)
    {
        if( isRowSelection() )
        {
            if( extendSelection )
            {
                int firstSelectedRow = getFirstRow();
                int lastSelectedRow = getLastRow();
                // Mirrors moveUp: extending yields one row, either firstSelectedRow + 1 while
                // above the anchor or the row after the last, held at tableRowCount - 1.
                if( firstSelectedRow < anchorRow )
                {
                    return new CsTableSelection(new int[]{firstSelectedRow + 1},
                                                firstSelectedRow + 1);
                }
                else if( lastSelectedRow < tableRowCount - 1 )
                {
                    return new CsTableSelection(new int[]{lastSelectedRow + 1},
                                                lastSelectedRow + 1);
                }
                else
                {
                    return new CsTableSelection(new int[]{tableRowCount - 1},
                                                tableRowCount - 1);
                }
            }
            else
            {
                // Without extension, the row below the anchor becomes a cell in column 0, wrapping
                // to row 0 after the last table row.
                if( anchorRow < tableRowCount - 1 )
                {
                    return new CsTableSelection(anchorRow + 1, 0);
                }
                else
                {
                    return new CsTableSelection(0, 0);
                }
            }
        }
        else if( isSingleCell() )
        {
            int singleRow = getSingleRow();
            // A single cell stops at the last table row and keeps its column.
            if( singleRow < tableRowCount - 1 )
            {
                return new CsTableSelection(singleRow + 1, getSingleColumn());
            }
        }
        
        return this;
    }
    
    //
    // Utility methods
    //
    
    public static boolean equalSelections(CsTableSelection selection1,
                                          CsTableSelection selection2)
    {
        // Compares kind, then the rows or the row and column; anchors are not compared. A null on
        // either side throws.
        if( selection1 == null || selection2 == null )
        {
            throw new IllegalArgumentException("Selections should not be null.");
        }
        
        else if( selection1.isRowSelection() == selection2.isRowSelection() &&
                selection1.isSingleCell() == selection2.isSingleCell() &&
                (!selection1.isRowSelection() ||
                        Arrays.equals(selection1.getRows(), selection2.getRows())) &&
                (!selection1.isSingleCell() ||
                        (selection1.getSingleRow() == selection2.getSingleRow() &&
                                selection1.getSingleColumn() ==
                                        selection2.getSingleColumn())) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
