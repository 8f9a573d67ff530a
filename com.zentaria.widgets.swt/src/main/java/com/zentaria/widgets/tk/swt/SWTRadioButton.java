package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkRadioButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A radio button. Radio buttons in one composite deselect each other; an SWTButtonGroup keeps one
 * selected across composites.
 */
public class SWTRadioButton extends SWTStateButton implements ITkRadioButton {

	@Override
	protected Control createControl(Composite parent) {
		return new Button(parent, SWT.RADIO);
	}

	@Override
	public void setIcon(CsIcon icon) {
		Image oldImage = getButton().getImage();
		getButton().setImage(icon != null ? resourceManager.getIconImage(icon) : null);
		if (oldImage != null) {
			resourceManager.destroyImage(oldImage);
		}
		getControl().getParent().layout();
	}

	protected boolean isChecked() {
		return getButton().getSelection();
	}

	/**
	 * A button tracks changes when a core widget listens to it.
	 */
	protected boolean tracksChange() {
		return triggerHandler != null;
	}

	/**
	 * Starts a change made by the group; toolkit events of the button are held back until
	 * endChange.
	 */
	protected void beginChange() {
		suppressEvents();
	}

	protected void endChange() {
		resumeEvents();
	}

	protected void fireSelectionChanged() {
		if (triggerHandler != null) {
			triggerAction();
		}
	}
}
