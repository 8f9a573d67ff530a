package com.zentaria.nativeutil.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * 3D drawing data.
 */
public interface RenderDraw3D extends RenderDraw {

	/** The native object holding the data. */
	FlNativeObject d();
}
