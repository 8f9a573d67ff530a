package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A plain text label, optionally with an icon.
 */
public class SWTLabel extends SWTWidget implements ITkLabel {

	private boolean labelEnabled = true;

	/** Whether the icon is stretched to the label's size, or scaled to fit it with its proportions. */
	private boolean stretchIcon;
	private boolean scaleIcon;

	/** The icon's own image; while its fitting is on, the label shows a copy of it fitted to its size (fittedImage). */
	private Image iconImage;
	private Image fittedImage;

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
		Image oldImage = iconImage != null ? iconImage : getLabel().getImage();
		Image image = icon != null ? resourceManager.getIconImage(icon) : null;
		iconImage = image;
		if (stretchIcon || scaleIcon) {
			fitIcon();
		} else {
			getLabel().setImage(image);
		}
		if (oldImage != null) {
			resourceManager.destroyImage(oldImage);
		}
		if (relayout) {
			getLabel().getParent().layout();
		}
	}

	@Override
	public void setIconFit(boolean stretch, boolean scale) {
		if (!stretchIcon && !scaleIcon && (stretch || scale)) {
			iconImage = getLabel().getImage();
			getLabel().addListener(SWT.Resize, e -> fitIcon());
			getLabel().addListener(SWT.Dispose, e -> {
				if (fittedImage != null) {
					fittedImage.dispose();
				}
			});
		}
		stretchIcon = stretch;
		scaleIcon = scale;
		fitIcon();
	}

	/** Shows the icon at the label's size: stretched to it, or as large as fits with the icon's proportions. */
	private void fitIcon() {
		Label label = getLabel();
		Image shown = iconImage;
		Point area = label.getSize();
		if (iconImage != null && (stretchIcon || scaleIcon) && area.x > 0 && area.y > 0) {
			Rectangle size = iconImage.getBounds();
			int width = area.x;
			int height = area.y;
			if (!stretchIcon) {
				double factor = Math.min((double) area.x / size.width, (double) area.y / size.height);
				width = Math.max(1, (int) Math.round(size.width * factor));
				height = Math.max(1, (int) Math.round(size.height * factor));
			}
			shown = new Image(label.getDisplay(), iconImage.getImageData().scaledTo(width, height));
		}
		Image oldFitted = fittedImage;
		fittedImage = shown != iconImage ? shown : null;
		label.setImage(shown);
		if (oldFitted != null) {
			oldFitted.dispose();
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
