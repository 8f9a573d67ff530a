/*
 * Callbacks for when the creator map becomes invalid or changes.
 */
package com.zentaria.model.applapi;

public interface ApplModeCreatorListener {
	public void creatorMapInvalid();
	public void creatorMapChanged();
}
