/*
 * Operation that subclasses apply to a given feature widget.
 */
package com.zentaria.guiappl.view;

public abstract class ViewUpdater
{
	public abstract void apply(FeatureWidget panel);
}
