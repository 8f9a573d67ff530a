/*
 * Opens the SWT color dialog over a window and returns the picked color, or null when the dialog
 * is cancelled. A single lazily made instance is shared.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.tk.interfaces.ITkColorChooser;
import com.zentaria.widgets.tk.interfaces.ITkNativeWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Shell;

public class SWTColorChooser implements ITkColorChooser {
	private static SWTColorChooser instance = null;

	public static ITkColorChooser getInstance(){
		// Created on the first call and reused afterwards.
		if(instance==null){
			instance = new SWTColorChooser();
		}
		return instance;
	}
	
	private SWTColorChooser(){
	}
	
	public CsColor chooseColor(final ITkNativeWindow nativeWindow, String title, ColorValue initialColor, ColorValue[] customColors) {
		// The native window must wrap an SWT Shell, and initialColor must be non-null.
		Shell sh = (Shell) nativeWindow.getNativeWindow();
		ColorDialog dlg = new ColorDialog(sh, SWT.NONE);
		// Custom color slots are skipped under RWT or when none are given.
		if (customColors != null && !SystemUtil.isRWT()) {
			WidgetProxy.getWidgetProxy().setCustomColorChoices(dlg, customColors);
		}
		dlg.setText(title);
		dlg.setRGB(new RGB(initialColor.getRed(), initialColor.getGreen(), initialColor.getBlue()));
		RGB rgb = dlg.open();
		// ColorDialog.open returns null when the user cancels, and that null is passed on to the
		// caller.
		if (rgb != null) {
			return new CsColor(rgb.red, rgb.green, rgb.blue);
		}
		return null;
	}

	@Override
	public CsColor showDialog(ITkNativeWindow owner, String title, ColorValue initialColor, ColorValue[] customColors) {
		return chooseColor(owner, title, initialColor, customColors);
	}
}
