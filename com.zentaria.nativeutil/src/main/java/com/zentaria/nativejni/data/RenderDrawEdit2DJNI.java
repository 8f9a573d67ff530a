package com.zentaria.nativejni.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * Native render draw data of a 2D geometry being edited.
 */
public class RenderDrawEdit2DJNI extends FlNativeObject {

	private final RenderDrawGeomJNI.Type type;

	public RenderDrawEdit2DJNI(RenderDrawGeomJNI.Type type) {
		this.type = type;
	}

	public RenderDrawGeomJNI.Type getType() {
		return type;
	}
}
