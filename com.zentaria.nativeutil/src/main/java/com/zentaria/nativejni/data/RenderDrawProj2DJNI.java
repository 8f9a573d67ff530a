package com.zentaria.nativejni.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * Native render draw data of a geometry projected onto a 2D work plane.
 */
public class RenderDrawProj2DJNI extends FlNativeObject {

	private final RenderDrawGeomJNI.Type type;

	public RenderDrawProj2DJNI(RenderDrawGeomJNI.Type type) {
		this.type = type;
	}

	public RenderDrawGeomJNI.Type getType() {
		return type;
	}
}
