/*
 * Wraps an SWT Slider as a scroll bar and passes the user's moves on to an adjustment handler. The
 * orientation is kept in a field and read only when createControl builds the slider, so setStyle
 * or setOrientation must come before it; range, thumb and selection go straight to the slider and
 * need the control to exist. The interface's value and orientation methods map onto the selection
 * and style methods.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.actionhandlers.IAdjustmentHandler;
import com.zentaria.widgets.tk.interfaces.ITkScrollBar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Slider;

/**
 * A scroll bar: a slider with a thumb whose size shows the visible part of the range.
 */
public class SWTScrollBar extends SWTWidget implements ITkScrollBar {

	/**
	 * The orientation style, 0 for horizontal.
	 */
	private int style = 0;
	private IAdjustmentHandler adjustmentHandler = null;

	@Override
	protected Control createControl(Composite parent) {
		// Any style other than 0 gives a vertical slider.
		Slider slider = new Slider(parent, style == 0 ? SWT.HORIZONTAL : SWT.VERTICAL);
		slider.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Nothing is passed on while events are suppressed or no handler is set; the
				// event's drag flag is true only for the SWT.DRAG detail, which is sent while the
				// thumb is being dragged.
				if (!areEventsSuppressed() && adjustmentHandler != null) {
					adjustmentHandler.adjustmentValueChanged(new IAdjustmentHandler.AdjustmentEvent(e.detail == SWT.DRAG));
				}
			}
		});
		return slider;
	}

	protected Slider getSlider() {
		return (Slider) getControl();
	}

	@Override
	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	public void reset() {
		// Moves the thumb back to the range's current minimum.
		getSlider().setSelection(getSlider().getMinimum());
	}

	@Override
	public int getSelection() {
		return getSlider().getSelection();
	}

	@Override
	public void setSelection2(int selection) {
		getSlider().setSelection(selection);
	}

	@Override
	public void setAdjustmentHandler(IAdjustmentHandler h) {
		adjustmentHandler = h;
	}

	@Override
	public void setMaximum(int maxValue) {
		getSlider().setMaximum(maxValue);
	}

	@Override
	public void setMinimum(int minValue) {
		getSlider().setMinimum(minValue);
	}

	@Override
	public int getMaximum() {
		return getSlider().getMaximum();
	}

	@Override
	public int getMinimum() {
		return getSlider().getMinimum();
	}

	@Override
	public void setThumbSize(int thumbSize) {
		getSlider().setThumb(thumbSize);
	}

	@Override
	public int getThumbSize() {
		return getSlider().getThumb();
	}

	@Override
	public void setOrientation(int orientation) {
		setStyle(orientation);
	}

	/** A scroll bar has no indeterminate state. */
	@Override
	public void setIndeterminate() {
	}

	@Override
	public void setValue(int value) {
		setSelection2(value);
	}

	@Override
	public int getValue() {
		return getSelection();
	}
}
