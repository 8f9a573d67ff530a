/*
 * Wraps a toolkit key code and turns it into JFace key stroke text.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkKeyStroke;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.jface.bindings.keys.SWTKeySupport;

public class SWTKeyStroke implements ITkKeyStroke
{
	private final int keyCode;

	public SWTKeyStroke(int keyCode)
	{
		this.keyCode = keyCode;
	}

	@Override
	public String getKeyStroke()
	{
		// The code is first mapped to an SWT accelerator, then converted and formatted.
		return SWTKeySupport.convertAcceleratorToKeyStroke(SWTKeyUtil.toSwtKey(this.keyCode)).format();
	}

	@Override
	public int getKeyCode()
	{
		return this.keyCode;
	}
}
