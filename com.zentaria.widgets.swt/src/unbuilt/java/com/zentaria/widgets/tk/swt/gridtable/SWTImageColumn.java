package com.zentaria.widgets.tk.swt.gridtable;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.swt.SWTGridTable;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.nebula.widgets.grid.GridColumn;

/**
 * An image column. This column can be used to
 * present images inside the cells.
 */
public class SWTImageColumn extends SWTTableColumn {

	public SWTImageColumn(SWTGridTable table, String title, int width) {
		super(table, 3, title, width, false);
	}

	@Override
	protected GridColumn createGridColumn() {
		// This style value is passed to GridColumn unchanged.
		return new GridColumn(this.table.getGrid(), 16777221);
	}

	@Override
	protected void applyValue(Object value, int row) {
		// A null value clears the image, which matches the null default value.
		if (value == null) {
			this.table.getGrid().c(row).a(this.columnIndex,
				(Image)null);		
		} else if (value instanceof String) {
			// A String is taken as an icon name and turned into an image by the table's resource
			// manager.
			final Image image = this.table.getResourceManager().getImage(
				new CsIcon((String)value));				
			this.table.getGrid().c(row).a(this.columnIndex,
				image);
		} else {
			throw new IllegalArgumentException(
				"Value of column type SWTImageColumn have to be a valid icon filename.");
		}
		// The icon name is kept on the row's item, so getValue returns it.
		this.table.getGrid().c(row).setData("icon" + this.columnIndex, value);
		
	}

	@Override
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public Object getValue(int row) {
		// The icon name that applyValue set, or null.
		return this.table.getGrid().c(row).getData("icon" + this.columnIndex);
	}
}
