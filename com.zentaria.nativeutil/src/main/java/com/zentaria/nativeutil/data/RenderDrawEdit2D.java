package com.zentaria.nativeutil.data;

import com.zentaria.nativejni.data.RenderDrawEdit2DJNI;

/**
 * Drawing data of a 2D geometry being edited, held by a native object; the native layer gives the
 * drawing's own members.
 */
public abstract class RenderDrawEdit2D implements RenderDraw {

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
