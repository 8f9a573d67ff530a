/*
 * Holds one widget's place in a grid: two alignment codes, a cell, and row and column spans. Until
 * the toolkit layout object is first asked for, every setter validates its input and writes the
 * private fields. createTkLayoutInfo then builds the toolkit object through the subclass, copies
 * the fields onto it and sets initialized. From then on getters and setters use tkInfo only, and
 * the fields keep their earlier values. Subclasses supply the toolkit object through createTkInfo
 * and any settings of their own through applyToTk.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkAbstractGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

public abstract class CsAbstractGridLayoutInfo<LI extends ITkAbstractGridLayoutInfo> extends CsLayoutInfo {
    private int horizontalAlignment = 5;
    private int verticalAlignment = 7;
    private int row = 0;
    private int column = 0;
    private int rowSpan = 1;
    private int columnSpan = 1;
    /**
     * Switches every accessor from the fields to tkInfo; this class sets it once in initialize and
     * never clears it.
     */
    protected boolean initialized = false;
    protected LI tkInfo;

    protected abstract LI createTkInfo(ITkWidgetFactory iTkWidgetFactory);

    protected abstract void applyToTk();

    /**
     * Reads the source through its getters, so an initialized source gives its toolkit values.
     * Only the fields are written, which is why the call is refused once this object is
     * initialized.
     */
    public void copySettings(CsAbstractGridLayoutInfo<?> copyFrom) {
        if (this.initialized) {
            throw new IllegalStateException("Copying settings not implemented to support usage after initialization.");
        }
        this.horizontalAlignment = copyFrom.getHorizontalAlignment();
        this.verticalAlignment = copyFrom.getVerticalAlignment();
        this.row = copyFrom.getRow();
        this.column = copyFrom.getColumn();
        this.rowSpan = copyFrom.getRowSpan();
        this.columnSpan = copyFrom.getColumnSpan();
    }

    /**
     * The stored values go onto the new toolkit object before applyToTk, and initialized is set
     * last, so getters called from applyToTk still return the fields.
     */
    private void initialize(ITkWidgetFactory factory) {
        LI info = this.createTkInfo(factory);
        info.setHorizontalAlignment(this.horizontalAlignment);
        info.setVerticalAlignment(this.verticalAlignment);
        info.setGridPosition(this.row, this.column, this.rowSpan, this.columnSpan);
        this.applyToTk();
        this.initialized = true;
    }

    @Override
    protected ITkLayoutInfo createTkLayoutInfo(ITkWidgetFactory factory) {
        if (!this.initialized) {
            this.initialize(factory);
        }
        return this.tkInfo;
    }

    public int getHorizontalAlignment() {
        return this.initialized ? this.tkInfo.getHorizontalAlignment() : this.horizontalAlignment;
    }

    /**
     * Only the four listed codes pass; any other value throws and leaves the setting as it was.
     * Before initialization only the field changes.
     */
    void setHorizontalAlignment(int alignment) {
        // Toolkit alignment codes accepted for horizontal placement
        switch (alignment) {
            case 4:
            case 5:
            case 6:
            case 9:{
                if (this.initialized) {
                    this.tkInfo.setHorizontalAlignment(alignment);
                    return;
                }
                this.horizontalAlignment = alignment;
                return;
            }
        }
        throw new IllegalArgumentException("Horizontal alignment must be one of LEFT, CENTER or RIGHT");
    }

    public int getVerticalAlignment() {
        return this.initialized ? this.tkInfo.getVerticalAlignment() : this.verticalAlignment;
    }

    void setVerticalAlignment(int alignment) {
        // Toolkit alignment codes accepted for vertical placement
        switch (alignment) {
            case 4:
            case 7:
            case 8:
            case 9:
                if (this.initialized) {
                    this.tkInfo.setVerticalAlignment(alignment);
                } else {
                    this.verticalAlignment = alignment;
                }
                return;
        }
        throw new IllegalArgumentException("Vertical alignment must be one of TOP, CENTER or BOTTOM");
    }

    /**
     * All four checks run before anything is stored, so a rejected call keeps the old placement.
     * For example (0, 2, 1, 3) is stored, while (0, 2, 0, 3) throws on the row span.
     */
    void setPlacement(int row, int column, int rowSpan, int columnSpan) {
        if (row < 0) {
            throw new IllegalArgumentException("Row number must not be negative.");
        }
        if (column < 0) {
            throw new IllegalArgumentException("Column number must not be negative.");
        }
        if (rowSpan < 1) {
            throw new IllegalArgumentException("Number of rows to span must be greater than 0.");
        }
        if (columnSpan < 1) {
            throw new IllegalArgumentException("Number of columns to span must be greater than 0.");
        }
        if (this.initialized) {
            this.tkInfo.setGridPosition(row, column, rowSpan, columnSpan);
        } else {
            this.row = row;
            this.column = column;
            this.rowSpan = rowSpan;
            this.columnSpan = columnSpan;
        }
    }

    public int getColumn() {
        return this.initialized ? this.tkInfo.getColumn() : this.column;
    }

    public int getRow() {
        return this.initialized ? this.tkInfo.getRow() : this.row;
    }

    /**
     * Row span is the toolkit's vertical span and column span its horizontal span.
     */
    public int getRowSpan() {
        return this.initialized ? this.tkInfo.getVerticalSpan() : this.rowSpan;
    }

    public int getColumnSpan() {
        return this.initialized ? this.tkInfo.getHorizontalSpan() : this.columnSpan;
    }
}
