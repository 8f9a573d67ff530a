/*
 * Declares one method that returns a name meant for display.
 */
package com.zentaria.model.dbimodel;

public abstract interface ModelEnumerator {
	
	public String getDisplayName();

}
