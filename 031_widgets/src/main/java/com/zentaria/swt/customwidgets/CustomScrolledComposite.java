package com.zentaria.swt.customwidgets;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

/**
 * The scrolled container of the scrollable panels: it shows one content composite and scrolls it
 * when the content is larger than the visible area.
 */
public class CustomScrolledComposite extends ScrolledComposite {

	public CustomScrolledComposite(Composite parent, int style) {
		super(parent, style);
	}
}
