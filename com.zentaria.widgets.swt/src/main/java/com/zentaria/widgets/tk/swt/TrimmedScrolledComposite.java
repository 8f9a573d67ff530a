package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class TrimmedScrolledComposite extends ScrolledComposite {

	public TrimmedScrolledComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Leaves the space of scroll bars that are not visible out of the trim,
	 * unless the scroll bars are always shown.
	 */
	@Override
	public Rectangle computeTrim(int x, int y, int width, int height) {
		// Each hidden bar is dropped only when bars are not always shown, since always-shown bars
		// keep their space even when not visible.
		Rectangle trimmedArea = super.computeTrim(x, y, width, height);
		ScrollBar hBar = getHorizontalBar();
		if (hBar != null && !hBar.getVisible() && !this.getAlwaysShowScrollBars()) {
			trimmedArea.height -= hBar.getSize().y;
		}
		ScrollBar vBar = getVerticalBar();
		if (vBar != null && !vBar.getVisible() && !this.getAlwaysShowScrollBars()) {
			trimmedArea.width -= vBar.getSize().x;
		}
		return trimmedArea;
	}
}
