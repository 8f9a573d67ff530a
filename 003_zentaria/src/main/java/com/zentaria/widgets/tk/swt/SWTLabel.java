package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A plain text label, optionally with an icon.
 */
public class SWTLabel extends SWTWidget implements ITkLabel {

	private boolean labelEnabled = true;

	@Override
	protected Control createControl(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setEnabled(labelEnabled);
		return label;
	}

	protected Label getLabel() {
		return (Label) getControl();
	}

	@Override
	public String getText() {
		return getLabel().getText();
	}

	@Override
	public void setText(String text) {
		getLabel().setText(text != null ? text : "");
		getLabel().getParent().layout();
	}

	/**
	 * Takes the SWT alignment constants LEFT, CENTER and RIGHT.
	 */
	@Override
	public void setAlignment(int alignment) {
		getLabel().setAlignment(alignment);
	}

	@Override
	public void setIcon(CsIcon icon, boolean relayout) {
		// The old image is destroyed only after the new one is set.
		Image oldImage = getLabel().getImage();
		getLabel().setImage(icon != null ? resourceManager.getIconImage(icon) : null);
		if (oldImage != null) {
			resourceManager.destroyImage(oldImage);
		}
		if (relayout) {
			getLabel().getParent().layout();
		}
	}

	/**
	 * Read when the control is created, so it must be called before.
	 */
	@Override
	public void setLabelEnabled(boolean enabled) {
		labelEnabled = enabled;
	}

	/**
	 * Sets the style bits of the current font, bold and italic as in SWT.
	 */
	@Override
	public void setFontStyle(int fontStyle) {
		FontData data = getLabel().getFont().getFontData()[0];
		getLabel().setFont(resourceManager.createFont(new FontSpec(data.getName(), data.getHeight(), fontStyle)));
	}

	@Override
	public FontSpec getUpdater() {
		FontData data = getLabel().getFont().getFontData()[0];
		return new FontSpec(data.getName(), data.getHeight(), data.getStyle());
	}

	@Override
	public void setUpdater(FontSpec updater) {
		getLabel().setFont(resourceManager.createFont(updater));
	}
}
