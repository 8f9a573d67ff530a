/*
 * A binder for LayoutState that sends every placement to the owner's attachWidget.
 */
package com.zentaria.propwidgets;

import com.zentaria.widgets.CsWidget;

/**
 * Delegate implementation operating with <code>LayoutState</code>.
 */
public class PropGridWidgetDelegate extends PropWidgetBinder<LayoutState> {

	private PropTableListener<LayoutState> owner;

	public PropGridWidgetDelegate(PropTableListener<LayoutState> owner) {
		this.owner = owner;
	}

	@Override
	protected void placeWidget(CsWidget transformed, LayoutState data) {
		owner.attachWidget(transformed, data);
	}

}
