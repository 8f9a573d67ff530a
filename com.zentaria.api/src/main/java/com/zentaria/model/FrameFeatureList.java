package com.zentaria.model;

/** A list of frame features. */
public interface FrameFeatureList extends ModelEntityList<FrameFeature> {
	/** Create a new frame feature. */
	FrameFeature create(String tag, String type);
}
