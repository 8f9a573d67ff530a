/*
 * LocalSelection with a remaining setter and its isRemaining query.
 */
package com.zentaria.model;

public interface MeshSelection extends LocalSelection {

	void remaining();

	boolean isRemaining();
}
