/*
 * Declares a result feature with nested features looked up by tag, plus run and serverRun entry
 * points.
 */
package com.zentaria.model.internal;

public interface ExportFeature extends ResultBaseFeature {
	ExportFeatureList feature();
	ExportFeature feature(String tag);
	
	public void run();
	public void serverRun();
}
