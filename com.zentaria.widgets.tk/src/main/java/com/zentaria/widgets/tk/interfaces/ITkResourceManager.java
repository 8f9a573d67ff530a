package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.CsIcon;

/**
 * Makes and releases the toolkit's colors, fonts and images.
 */
public interface ITkResourceManager {
	Object getResource(CsIcon object);
}
