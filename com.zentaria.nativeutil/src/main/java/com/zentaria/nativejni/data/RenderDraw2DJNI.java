package com.zentaria.nativejni.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * Native render draw data of a 2D object, with its kind and the id of the draw object it belongs
 * to.
 */
public class RenderDraw2DJNI extends FlNativeObject {

	private final RenderDrawGeomJNI.Type type;

	private final int id;

	public RenderDraw2DJNI(RenderDrawGeomJNI.Type type, int id) {
		this.type = type;
		this.id = id;
	}

	public RenderDrawGeomJNI.Type getType() {
		return type;
	}

	public int getId() {
		return id;
	}
}
