/*
 * A two-state button whose control is an SWT check box; all state handling comes from
 * SWTStateButton.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkCheckBox;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTCheckBox extends SWTStateButton implements ITkCheckBox {

	@Override
	protected Control createControl(Composite parent) {
		return new Button(parent, SWT.CHECK);
	}
}
