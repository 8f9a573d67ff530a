/*
 * Callbacks a material library invokes as materials are added or removed.
 */
package com.zentaria.model.matlib;

public interface MaterialLibraryListener {
	public void materialAdded(MaterialNode material);
	public void materialRemoved(MaterialNode material);
}
