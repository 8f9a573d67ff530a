/*
 * Enumerates the form editor's grid actions and gives each one display text, a row, column or cell
 * target, a minimum and maximum cell count and an any-selected flag. Resource keys and icon file
 * names are built from the constant name, so renaming a constant changes both.
 */
package com.zentaria.guiapplication;

import com.zentaria.widgets.CsIcon;

import java.util.Locale;

public enum FormEditorGridActionType {

    /**
     * Every row and column constant passes 0 for both cell bounds and true for the any-selected
     * flag; every cell constant below passes false.
     */
    COMPACT_ROW("Fit_row", true, false, 0, 0, true), GROW_ROW("Grow_row", true, false, 0, 0, true),
    FIXED_ROW("Fixed_row", true, false, 0, 0, true), COMPACT_COLUMN("Fit_column", false, true, 0, 0, true),
    GROW_COLUMN("Grow_column", false, true, 0, 0, true), FIXED_COLUMN("Fixed_column", false, true, 0, 0, true),
    INSERT_ROW_ABOVE("Insert_row_above", true, false, 0, 0, true),
    INSERT_ROW_BELOW("Insert_row_below", true, false, 0, 0, true),
    INSERT_COLUMN_LEFT("Insert_column_left", false, true, 0, 0, true),
    INSERT_COLUMN_RIGHT("Insert_column_right", false, true, 0, 0, true),
    REMOVE_ROW("Remove_row", true, false, 0, 0, true),
    REMOVE_COLUMN("Remove_column", false, true, 0, 0, true),
    /**
     * MERGE_CELLS is the only constant with a minimum of 2, and SPLIT_CELL the only one with both
     * bounds at 1; the remaining cell actions pass 1 and -1.
     */
    MERGE_CELLS("Merge_cells", false, false, 2, -1, false),
    SPLIT_CELL("Split_cell", false, false, 1, 1, false),
    ALIGN_LEFT("Align_left", false, false, 1, -1, false),
    ALIGN_CENTER_HORIZONTALLY("Align_center", false, false, 1, -1, false),
    ALIGN_RIGHT("Align_right", false, false, 1, -1, false),
    ALIGN_TOP("Align_top", false, false, 1, -1, false),
    ALIGN_CENTER_VERTICALLY("Align_middle", false, false, 1, -1, false),
    ALIGN_BOTTOM("Align_bottom", false, false, 1, -1, false),
    FILL_HORIZONTALLY("Fill_horizontally", false, false, 1, -1, false),
    FILL_VERTICALLY("Fill_vertically", false, false, 1, -1, false),
    EXTRACT_SUBGRID("Extract_subform", false, false, 1, -1, false),
    GRID_DIMENSIONS("Rows_and_columns", false, false, 1, -1, false),
    INSERT_MENUBTN("Insert", false, false, 1, -1, false),
    REMOVE_MENUBTN("Remove", false, false, 1, -1, false);

    private String text;
    private boolean isRow;
    private boolean isCol;
    private int minCell;
    private int maxCell;
    private boolean isAnySelected;

    FormEditorGridActionType(String text, boolean isRow, boolean isCol, int minCell, int maxCell,boolean isAnySelected) {
        this.text = text;
        this.isRow = isRow;
        this.isCol = isCol;
        this.minCell = minCell;
        this.maxCell = maxCell;
        this.isAnySelected=isAnySelected;
    }

    public String getText() {
        return text;
    }

    public String getResourceKey() {
        // Lower-casing with Locale.ENGLISH keeps the key the same whatever the default locale is,
        // so MERGE_CELLS always gives "form_grid_merge_cells".
        return ("form_grid_" + name().toLowerCase(Locale.ENGLISH));
    }

    public CsIcon getIcon() {
        // The two menu-button constants use fixed file names, because the name-based pattern below
        // would give names ending in "_menubtn".
        if (this == INSERT_MENUBTN){
            return new CsIcon("app_form_editor_insert.png");
        }else if (this == REMOVE_MENUBTN){
            return new CsIcon("app_form_editor_remove.png");
        }
        // For example, ALIGN_LEFT yields "app_form_editor_align_left.png"; a new CsIcon is built
        // on each call.
        return new CsIcon("app_form_editor_" + name().toLowerCase(Locale.ENGLISH) + ".png");
    }

    public boolean isRowAction() {
        return isRow;
    }

    public boolean isColumnAction() {
        return isCol;
    }

    public boolean isCellAction() {
        // No constant sets both flags, so each constant answers true to exactly one of
        // isRowAction, isColumnAction and isCellAction.
        return (!isCol && !isRow);
    }

    public int getMinCell() {
        return minCell;
    }

    public int getMaxCell() {
        return maxCell;
    }

    public boolean isAnySelected(){
        return isAnySelected;
    }
}
