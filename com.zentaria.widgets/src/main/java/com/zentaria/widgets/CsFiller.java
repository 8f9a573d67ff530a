package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * 
 * A widget that can be used to space out components.
 * 
 */
public class CsFiller extends CsWidget {

	/**
	 * Create a filler.
	 * 
	 * @param x the first value passed to {@link #setPosition(int, int)}
	 * @param y the second value passed to {@link #setPosition(int, int)}
	 */
	public CsFiller(int x, int y) {
		// The tag comes from a static per-class counter, so fillers are always anonymous.
		super(nextAnonymousName());
		
		setPosition(x, y);
	}

	@Override
	protected ITkWidget createTkWidget() {
		return widgetFactory.createFiller();
	}

	private static String nextAnonymousName() {
		return "anonymous_filler_" + (anonymousCounter++);
	}

	private static int anonymousCounter = 0;
	
	@Override
	public boolean requestFocusState() {
		// Fillers never take focus.
		return false;
	}
}
