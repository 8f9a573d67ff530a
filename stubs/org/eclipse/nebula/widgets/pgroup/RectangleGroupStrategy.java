/*
 * Replacement for the outside widget library's rectangle painting strategy of PGroup (no registry
 * serves that library): it holds the header's gradient, which the group paints behind its title.
 */
package org.eclipse.nebula.widgets.pgroup;

import org.eclipse.swt.graphics.Color;

public class RectangleGroupStrategy {

	private Color[] colors;

	/** The header's gradient colors; percents and vertical are kept as the library takes them. */
	public void setBackground(Color[] colors, int[] percents, boolean vertical) {
		this.colors = colors;
	}

	Color getHeaderColor() {
		return colors == null || colors.length == 0 ? null : colors[0];
	}
}
