package com.zentaria.swt.customwidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The scrolled container of the scrollable panels: it shows one content composite and scrolls it
 * when the content is larger than the visible area. It sizes its content itself: on each resize the
 * content's size at the visible width becomes its least size.
 */
public class CustomScrolledComposite extends ScrolledComposite {

	public CustomScrolledComposite(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Resize, e -> fitContent());
	}

	/** Makes the content's size at the visible width (any width with a horizontal scroll bar) its least size. */
	public void fitContent() {
		Control content = getContent();
		if (content == null)
			return;
		boolean horizontal = (getStyle() & SWT.H_SCROLL) != 0;
		Point size = content.computeSize(horizontal ? SWT.DEFAULT : getClientArea().width, SWT.DEFAULT);
		setMinSize(horizontal ? size.x : 0, size.y);
	}
}
