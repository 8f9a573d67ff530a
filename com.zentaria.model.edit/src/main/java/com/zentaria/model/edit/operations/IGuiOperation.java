/*
 * Base type of every GUI operation interface. It declares one member, a String getter named
 * getIcon.
 */
package com.zentaria.model.edit.operations;

public interface IGuiOperation {
	public String getIcon();
}
