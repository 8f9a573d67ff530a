package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.data.RenderDraw2DJNI;
import com.zentaria.nativejni.data.RenderDrawGeomJNI;
import com.zentaria.util.exceptions.FlException;

import java.io.File;

/**
 * A curve scene graph draw object.
 */
public class SceneGraphDrawObjectCurve extends SceneGraphDrawObject {

	/**
	 * Create a new draw object
	 *  
	 * @param id The draw object id
	 */
	public SceneGraphDrawObjectCurve(int id) {
		// Creates a standalone native curve with the given id.
		createNative(d, id);
	}

	/**
	 * Create a new draw object for connection to a scene graph node
	 *  
	 * @param sgNode The scene graph node
	 * @param id The draw object id
	 */
	SceneGraphDrawObjectCurve(SceneGraphNode sgNode, int id) {
		// Attaches to a curve owned by an existing scene graph node rather than creating one.
		connectNative(d, sgNode.getCPointer(), id);
	}

	@Override
	public boolean readFile(File file) {
		// Nothing is read from file for this kind of object
		return false;
	}
	
	/**
	 * Populate this draw object using a RenderDrawGeomJNI object.
	 * 
	 * @param rd The RenderDrawGeomJNI object
	 */
	public void fillObject(RenderDrawGeomJNI rd) {
		// The id must match this object's, or the call fails with an internal graphics error.
		if (rd.getId() == getId()) {
			// Curve3D, Curve2D and Curve1D each go to their own native fill; any other type
			// throws.
			if (rd.getType() == RenderDrawGeomJNI.Type.Curve3D) {
				fillObject(d, rd.getCPointer());
			} else if (rd.getType() == RenderDrawGeomJNI.Type.Curve2D) {
				fillObject2D(d, rd.getCPointer());
			} else if(rd.getType() == RenderDrawGeomJNI.Type.Curve1D) {
				fillObject1D(d, rd.getCPointer());
			} else {
				throw new FlException("Internal_graphics_error");
			}
		} else {
			throw new FlException("Internal_graphics_error");
		}
	}

	/**
	 * Populate this draw object using a RenderDraw2DJNI object containing a 2D curve. 
	 * 
	 * @param rd The RenderDraw2DJNI object
	 */
	public void fillObject2D(RenderDraw2DJNI rd) {
		// Here the type is checked before the id; only Curve2D with a matching id is accepted.
		if (rd.getType() == RenderDrawGeomJNI.Type.Curve2D) {
			if (rd.getId() == getId()) {
				fillObject2D(d, rd.getCPointer());
			} else {
				throw new FlException("Internal_graphics_error");
			}
		} else {
			throw new FlException("Internal_graphics_error");
		}
	}
	
	private native void createNative(CPointer d, int id) throws FlNativeException;

	private native void connectNative(CPointer d, CPointer nodeCPointer, int id) throws FlNativeException;

	private native void fillObject(CPointer d, CPointer geomDraw) throws FlNativeException;

	private native void fillObject2D(CPointer d, CPointer geomDraw2D) throws FlNativeException;

	private native void fillObject1D(CPointer d, CPointer geomDraw1D) throws FlNativeException;
}
