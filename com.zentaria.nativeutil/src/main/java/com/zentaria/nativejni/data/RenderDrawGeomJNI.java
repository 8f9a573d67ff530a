package com.zentaria.nativejni.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * Native render draw data of one geometry object, with its kind and the id of the draw object it
 * belongs to.
 */
public class RenderDrawGeomJNI extends FlNativeObject {

	/**
	 * Kind of render draw data.
	 */
	public enum Type {
		Point1D, Point2D, Point3D, Curve1D, Curve2D, Curve3D, Face2D, Face3D, Solid3D, General1D, General2D, General3D
	}

	private final Type type;

	private final int id;

	public RenderDrawGeomJNI(Type type, int id) {
		this.type = type;
		this.id = id;
	}

	public Type getType() {
		return type;
	}

	public int getId() {
		return id;
	}
}
