/*
 * A table column of image values: before the table is built, cell values live in the inherited
 * display list; afterwards they are read and written through the table's peer.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.FlLocale;

public class CsImageColumn extends CsTableColumn {

    public CsImageColumn(CsTable columnContainer, String columnName, int columnPosition) {
        super(columnContainer, columnName, columnPosition, false, false, true, false);
        // A column added to a table that is already built configures its peer column at once.
        if(columnContainer.isInitialized()) {
            applyToPeer();
        }
    }

    @Override
    protected void applyToPeer() {
        // 3 is the native column type for images
        table.getPeer().configureColumn(title, 3, width, getAlignment(), editable, sortable, null, null);
    }

    @Override
    public DataType getDataType() {
        return DataType.IMAGE;
    }

    @Override
    protected String readValue(int index) {
        if(table.isInitialized()) {
            return (String) table.getPeer().getValueAt(index, columnIndex);
        } else {
            return displayValues.get(index);
        }
    }

    @Override
    protected void writeValue(String value, int index) {
        // The literal text null is stored as a real null, so the cell holds no image.
        if("null".equals(value)) {
            value = null;
        }
        if(table.isInitialized()) {
            table.getPeer().setValueAt((Object) value, index, columnIndex);
        } else {
            displayValues.set(index, value);
        }
    }

    @Override
    protected String defaultValue() {
        return null;
    }

    @Override
    protected String getDisplayValue(int columnIndex) {
        // Every cell yields the same localized label, whatever index is passed.
        return FlLocale.getString("Image");
    }
}
