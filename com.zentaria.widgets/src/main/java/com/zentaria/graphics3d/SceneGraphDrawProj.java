package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.data.RenderDrawGeomJNI;
import com.zentaria.nativejni.data.RenderDrawProj2DJNI;
import com.zentaria.util.exceptions.FlException;

import java.io.File;

/**
 * This class represents a projection of geometry to a 2D plane,
 * filled from 2D curve render objects.
 */
public class SceneGraphDrawProj extends SceneGraphObject {
    
    
    /**
     * @param id           the object id
     */
    public SceneGraphDrawProj(int id) {
        // Extends SceneGraphObject directly, so it keeps its own id in native code and reads it
        // back through getId.
        createNative(nativePointer,id);
    }
    
    /**
     * Fills this object from <code>d2jni</code>. 
     * @param d2jni           a 2D render graphics object
     * @throws FlException if <code>d2jni</code> is not a <code>Curve2D</code> object.
     */
    public void fillObject(RenderDrawProj2DJNI d2jni){
        // Draw curve
        if(d2jni.getType()==RenderDrawGeomJNI.Type.Curve2D) {
            // Only Curve2D render objects are accepted; any other type throws.
            fillObject(nativePointer,d2jni.getCPointer());
        } 
        else {
            throw new FlException("Internal_graphics_error");
        }
    }
    
    /**
     * Not supported.
     * @param f ignored.
     */
    @Override
    public boolean readFile(File f) { return false;}
        
    /**
     * Returns the ID.
     */
    public int getId() {
        // The id is read from the native object each time rather than held in Java.
        return getId(nativePointer);
    }
    
    /**
     * Creates the C++ object.
     * @param pointer
     * @param id
     */
	private native void createNative(CPointer pointer, int id);
    
	
	  /**
     * Gets the ID.
     * @return 
     */
    private native int getId(CPointer pointer);
    
    
    /**
     * Fills the contents from 2D render graphics object. 
     * @param d2jni 
     */
    private native void fillObject(CPointer pointer, CPointer d2jni);
}
