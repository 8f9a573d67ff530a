package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkPushButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

/**
 * A push button; in link style it is drawn as a hyperlink.
 */
public class SWTPushButton extends SWTAbstractButton implements ITkPushButton {

	@Override
	protected Control createControl(Composite parent) {
		if (styleType == StyleType.LINKBUTTON) {
			return new Link(parent, SWT.NONE);
		}
		if (isBigButton() || isTransparentBigButton()) {
			return WidgetProxy.getWidgetProxy().createBigButton(parent, SWT.PUSH, false);
		}
		return WidgetProxy.getWidgetProxy().createButton(parent, SWT.PUSH);
	}

	/**
	 * Read when the control is created, so it must be called before.
	 */
	@Override
	public void setLinkStyle() {
		styleType = StyleType.LINKBUTTON;
	}

	@Override
	public void setIcon(CsIcon icon) {
		// The old image is destroyed only after the new one is set.
		Image oldImage = getButton().getImage();
		getButton().setImage(icon != null ? resourceManager.getIconImage(icon) : null);
		if (oldImage != null) {
			resourceManager.destroyImage(oldImage);
		}
		getControl().getParent().layout();
	}

	/**
	 * Gives the button the focus, as the native button shows a press only while the mouse holds it.
	 */
	@Override
	public void showPressed() {
		getControl().setFocus();
	}
}
