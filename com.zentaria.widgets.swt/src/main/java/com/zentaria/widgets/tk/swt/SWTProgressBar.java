/*
 * Wraps a native progress bar whose orientation, indeterminate mode and value are kept in fields.
 * createControl reads all three, so orientation and indeterminate mode must be set before the
 * control exists, while the value is also passed on to a live control.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkProgressBar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * A progress bar. Orientation and indeterminate mode are native styles, so they take effect when
 * the control is created.
 */
public class SWTProgressBar extends SWTWidget implements ITkProgressBar {

	/**
	 * The orientation, 0 for horizontal.
	 */
	private int orientation = 0;
	private boolean indeterminate = false;
	private int value = 0;

	@Override
	protected Control createControl(Composite parent) {
		// Any orientation other than 0 gives a vertical bar, and a bar that is not indeterminate
		// is smooth.
		int style = (orientation == 0 ? SWT.HORIZONTAL : SWT.VERTICAL) | (indeterminate ? SWT.INDETERMINATE : SWT.SMOOTH);
		ProgressBar bar = new ProgressBar(parent, style);
		bar.setSelection(value);
		return bar;
	}

	protected ProgressBar getProgressBar() {
		return (ProgressBar) getControl();
	}

	@Override
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public void setIndeterminate() {
		indeterminate = true;
	}

	@Override
	public void setValue(int value) {
		this.value = value;
		// Before the control exists, the value is only stored and is applied later in
		// createControl.
		if (control != null && !control.isDisposed()) {
			getProgressBar().setSelection(value);
		}
	}

	@Override
	public int getValue() {
		return value;
	}
}
