package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;

/**
 * A scene, giving access to the scene lighting (see {@link SceneLight}) and 
 * the scene graph (see {@link SceneGraphRoot}).
 */
public class Scene extends FlNativeObject {
	
	/**
	 * Default constructor.
	 */
	public Scene() {
		// The native scene is created here and freed by cleanup.
		createNative(d);
	}
	
	/**
	 * Get the lighting data of this scene.
	 * 
	 * @return The scene lighting
	 */
	public SceneLight getSceneLight() {
		// Each call wraps this scene in a new SceneLight, so callers should not expect the same
		// instance back.
		return new SceneLight(this);
	}
	
	/**
     * Returns a new SceneGraphRoot object that represents the root of the scene graph. 
     * 
     * @return a new scene graph root interface.
     */
    public SceneGraphRoot getSceneGraph() {
    	// A new root wrapper is returned on each call; all of them refer to this scene's native
    	// graph.
    	return new SceneGraphRoot(this);
    }
    
	/**
	 * Free native resources.
	 */
	@Override
	protected void cleanup(CPointer d) throws FlNativeException {
		cleanupNative(d);
	}
	
	/**
	 * Create the native scene.
	 */
	private native void createNative(CPointer d) throws FlNativeException;

	/**
	 * Free the native scene resources.
	 */
	private native void cleanupNative(CPointer d) throws FlNativeException;

}
