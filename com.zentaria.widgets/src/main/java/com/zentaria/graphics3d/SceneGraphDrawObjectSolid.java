package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.data.RenderDrawGeomJNI;
import com.zentaria.util.exceptions.FlException;

import java.io.File;

/** 
 * A SceneGraphDrawObject representing solid 3D geometry.
 * 
 * <p>
 * To draw the object, fill the object with a {@link RenderDrawGeomJNI solid render object}.
 * The render object's ID must be the same as this object's ID. If not, an 
 * {@link FlException} is thrown.
 * </p>
 * 
 * <i>See also {@link RenderDrawGeomJNI#getId()}.</i>
 */
public class SceneGraphDrawObjectSolid extends SceneGraphDrawObject {
    
    /**
     * Creates a new instance of the class.
     * 
     * @param id        the object id.
     */
    public SceneGraphDrawObjectSolid(int id) {
        // The native object is created with this id, which fillObject compares against.
        createNative(nativePointer, id);
    }
    
    /**
     * Internally used.
     * @param parent
     * @param id
     */
    @SuppressWarnings("unused")
	SceneGraphDrawObjectSolid(SceneGraphNode parent, int id) {
        // Wraps the native child at this position in the parent.
        connectNative(nativePointer,parent.getCPointer(), id);
    }
    
    /**
     * Overrides the <code>readFile</code>. 
     * @param f 
     * @return false
     */
    @Override
    public boolean readFile(File f) {return false;}

    /**
     * Fills this object with geometry information from the geometry render
     * object <code>jni</code>. 
     * 
     * @param jni data for filling this object.
     * @throws FlException if <code>jni</code> is not a <code>Solid3D</code>
     *                                     geometry render object.
     * @throws  FlException if <code>jni.getId()</code> is not the
     * same as {@link #getId() }.
     * @see RenderDrawGeomJNI
     */
    public void fillObject(RenderDrawGeomJNI jni) {
        // Unlike the face and point classes, the type is checked before the id, so a wrong type is
        // reported even when the id also differs.
        if (jni.getType() != RenderDrawGeomJNI.Type.Solid3D) {
            throw new FlException("Internal_graphics_error");
        }

        // The render object must carry this object's id.
        if(jni.getId()!=getId()) {
            throw new FlException("Internal_graphics_error");
        }

        fillObject(nativePointer,jni.getCPointer());
    }
     
    
    /**
     * Creates the C++ object.
     * @param p  the C pointer
     * @param id the object id
     */
    private native void createNative(CPointer p, int id) throws FlNativeException;
    
    /**
     * Connects this object to the C pointer.
     * @param p          the C pointer
     * @param parent  the parent node
     * @param id 
     * @see CPointer
     */
    private native void connectNative(CPointer p, CPointer parent, int id) throws FlNativeException;
    
    /**
     * Fills this object with geometry information produced from the <code>jni</code>. 
     * @param  p          the C pointer
     * @param  jni   a render graphics object
     */
    private native void fillObject(CPointer p, CPointer jni) throws FlNativeException;
}
