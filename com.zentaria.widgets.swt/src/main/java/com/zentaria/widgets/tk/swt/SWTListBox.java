/*
 * Measures and paints each row of this list box as its string from itemData, inset by the same
 * padding on every side; a row with no string is measured like an empty string and nothing is
 * drawn.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * A list box of single-line text items.
 */
public class SWTListBox extends SWTTableListBox<String> {

	private static final int padding = 3;

	@Override
	protected Point measureItem(Widget item, GC gc) {
		String text = itemData.get(item);
		Point extent = gc.textExtent(text != null ? text : "");
		// The padding is added on both sides: a text extent of 50x14 gives a row of 56x20.
		return new Point(extent.x + 2 * padding, extent.y + 2 * padding);
	}

	@Override
	protected void paintItem(Event event) {
		String text = itemData.get(event.item);
		if (text != null) {
			event.gc.drawText(text, event.x + padding, event.y + padding, true);
		}
	}

	@Override
	protected void clearItem(TableItem item, String t) {
	}
}
