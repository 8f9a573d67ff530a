package com.zentaria.model;

/** A collection of coordinate frames. */
public interface FrameList extends ModelEntityList<Frame> {
	/** Create a new frame. */
	Frame create(String tag, String type);
}
