/*
 * Button type that passes its parent composite and style unchanged to BaseStandardButton, adding
 * nothing.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.tk.swt.BaseStandardButton;

import org.eclipse.swt.widgets.Composite;

public class StandardButton extends BaseStandardButton {

	public StandardButton(Composite composite, int style) {
		super(composite, style);
	}

}
