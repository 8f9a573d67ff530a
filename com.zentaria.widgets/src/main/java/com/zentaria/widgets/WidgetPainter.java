/*
 * Exposes a widget's tag, visibility and size as image properties. Width and height start at -1;
 * the first getter that finds its value negative fills it from the widget's minimum size, and also
 * fills the other dimension if that is still negative. The setters override either value.
 */
package com.zentaria.widgets;

import com.zentaria.graphics.ImageProperties;
import com.zentaria.graphics.Point3D;

public class WidgetPainter implements ImageProperties {

	private final CsWidget widget;
	private int width = -1;
	private int height = -1;

	public WidgetPainter(CsWidget widget) {
		this.widget = widget;
	}

	@Override
	public int getHeight() {
		// A negative value means not yet known, and the getters fill it in from the
		// widget minimum size.
		if (height < 0) {
			Point3D.IntPoint3D size = widget.getMinimumSize();

			height = size.y;
			// Example: after setWidth(200), a first getHeight takes y from the minimum size but
			// keeps the width at 200.
			if (width < 0) {
				width = size.x;
			}
		}

		return height;
	}

	@Override
	public String getTag() {
		return widget.getTag();
	}

	@Override
	public int getWidth() {
		if (width < 0) {
			Point3D.IntPoint3D size = widget.getMinimumSize();

			if (height < 0) {
				height = size.y;
			}
			width = size.x;
		}

		return width;
	}

	@Override
	public void setHeight(int maxheight) {
		this.height = maxheight;
	}

	@Override
	public void setWidth(int maxwidth) {
		this.width = maxwidth;
	}

	@Override
	public boolean isVisible() {
		return widget.isEffectivelyVisible();
	}

}
