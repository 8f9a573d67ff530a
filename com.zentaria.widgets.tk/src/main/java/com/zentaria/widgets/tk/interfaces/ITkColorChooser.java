package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;
/**
 * The toolkit dialog for choosing a color.
 */
public interface ITkColorChooser {
	CsColor showDialog(ITkNativeWindow owner, String title, ColorValue initialColor, ColorValue[] customColors);
}
