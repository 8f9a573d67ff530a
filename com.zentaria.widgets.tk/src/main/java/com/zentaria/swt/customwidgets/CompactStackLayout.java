package com.zentaria.swt.customwidgets;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A stack layout that takes its size from the top control only, so a small card is not padded to
 * the size of the largest one. With topOnly set, only the top control is laid out as well.
 */
public class CompactStackLayout extends StackLayout {

	private final boolean topOnly;

	public CompactStackLayout(boolean topOnly) {
		this.topOnly = topOnly;
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		int width = 0;
		int height = 0;
		if (topControl != null && !topControl.isDisposed()) {
			Point size = topControl.computeSize(wHint, hHint, flushCache);
			width = size.x;
			height = size.y;
		}
		width += 2 * marginWidth;
		height += 2 * marginHeight;
		if (wHint != -1) {
			width = wHint;
		}
		if (hHint != -1) {
			height = hHint;
		}
		return new Point(width, height);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		if (!topOnly) {
			super.layout(composite, flushCache);
			return;
		}
		if (topControl != null && !topControl.isDisposed()) {
			Rectangle area = composite.getClientArea();
			topControl.setBounds(area.x + marginWidth, area.y + marginHeight, area.width - 2 * marginWidth,
					area.height - 2 * marginHeight);
		}
		for (Control child : composite.getChildren()) {
			child.setVisible(child == topControl);
		}
	}
}
