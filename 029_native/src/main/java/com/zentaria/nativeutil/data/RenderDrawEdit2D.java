package com.zentaria.nativeutil.data;

import com.zentaria.nativejni.data.RenderDrawEdit2DJNI;

/**
 * Drawing data of a 2D geometry being edited, held by a native object.
 */
public class RenderDrawEdit2D {

	private final RenderDrawEdit2DJNI jni;
	private int imageNumber = -1;

	public RenderDrawEdit2D(RenderDrawEdit2DJNI jni) {
		this.jni = jni;
	}

	public RenderDrawEdit2DJNI d() {
		return jni;
	}

	/** The number of the image in the cache that shows this drawing. */
	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}

	public int getImageNumber() {
		return imageNumber;
	}
}
