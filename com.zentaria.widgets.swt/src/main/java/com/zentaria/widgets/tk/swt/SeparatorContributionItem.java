/*
 * Builds a toolbar separator: a vertical separator label, with optional text, inside a one-column
 * grid composite whose children take the parent's background. Its minimum height is 75 pixels,
 * scaled by the display's DPI on Windows when that DPI is above 96.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.systemutils.SystemUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class SeparatorContributionItem extends CContributionItem {

	/**
	 * Stays null off Windows or at 96 DPI or less, which leaves heights unscaled; for example, 144
	 * DPI gives 1.5, so the minimum height becomes (int)(75*1.5) = 112.
	 */
	private static Float dpiScale = null;
    static {
        if (SystemUtil.isWindows()) {
            Point displayDPI = Display.getDefault().getDPI();
            if (displayDPI.x > 96)
                dpiScale = displayDPI.x / 96f;
        }
    }
    
	private Label label3;
	private String labelText;

	protected SeparatorContributionItem(String s, String id) {
		super(0, id);
		labelText = s;
	}

	@Override
	protected Control createControl2(Composite parent) {
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		Composite p2 = new Composite(parent, SWT.NONE);
		p2.setBackgroundMode(SWT.INHERIT_FORCE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		p2.setLayout(layout);
		label3 = new Label(p2, SWT.SEPARATOR | SWT.VERTICAL);
		if (labelText != null) {
			label3.setText(labelText);
		}
		GridData gd3 = new GridData();
		gd3.minimumWidth = 1;
		gd3.minimumHeight = (int) (75 * (dpiScale != null ? dpiScale : 1));
		gd3.grabExcessHorizontalSpace = true;
		gd3.grabExcessVerticalSpace = true;
		label3.setLayoutData(gd3);
		p2.layout(true);
		return p2;
	}

	/**
	 * Returns the label, not the wrapping composite that createControl2 returns.
	 */
	@Override
	protected Control getControl() {
		return this.label3;
	}
}
