/*
 * Declares a CapeOpen entity with a visibility flag and nested features looked up by tag.
 */
package com.zentaria.model.internal;

public interface CapeOpen extends ModelEntity {
	boolean isVisible();
	void setVisible(boolean visible);
	CapeOpenFeatureList feature();
	CapeOpenFeature feature(String tag);
	
}
