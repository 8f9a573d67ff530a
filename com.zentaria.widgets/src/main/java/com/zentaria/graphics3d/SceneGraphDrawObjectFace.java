package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.data.RenderDrawGeomJNI;
import com.zentaria.util.exceptions.FlException;

import java.io.File;

/** 
 * A SceneGraphDrawObject representing face geometry in 3D or 2D.
 * 
 * <p>
 * To draw the object, fill the object with {@link RenderDrawGeomJNI render objects}
 * that represent either 3D or 2D face geometry. The render object's ID must be 
 * the same as this object's ID. If not, an {@link FlException} is thrown.
 * </p>
 * 
 * <i>See also {@link RenderDrawGeomJNI#getId()}.</i>
 */
public class SceneGraphDrawObjectFace extends SceneGraphDrawObject {

    /**
     * Creates a new instance of the class.
     * 
     * @param id        the object id.
     */
    public SceneGraphDrawObjectFace(int id) {
        // The native object is created here with this id, and fillObject later compares render
        // objects against it.
        createNative(nativePointer, id);
    }
    
    /**
     * Internally used.
     * @param parent
     * @param id
     */
    @SuppressWarnings("unused")
	SceneGraphDrawObjectFace(SceneGraphNode parent, int id) {
        // Wraps an existing native child of the parent rather than creating one; id is the child's
        // position in that parent.
        connectNative(nativePointer,parent.getCPointer(), id);
    }
    
    /**
     * Overrides the <code>readFile</code> in base class. 
     * @param f 
     * @return false
     */
    @Override
    public boolean readFile(File f) { return false; }

    /**
     * Fills this object with geometry information from the geometry render
     * object <code>jni</code>. 
     * 
     * @param jni data for filling this object.
     * @throws  FlException if <code>jni.getId()</code> is not the
     * same as {@link #getId() }.
     * @throws FlException if <code>jni</code> is neither a <code>Face3D</code>
     *                                     nor a <code>Face2D</code> geometry render object.
     * @see RenderDrawGeomJNI
     */
    public void fillObject(RenderDrawGeomJNI jni) {
        // The id check comes before the type check, so a wrong id fails even for a valid face
        // type.
        if (jni.getId() != getId()) {
            throw new FlException("Internal_graphics_error");
        }

        // Only Face3D and Face2D are accepted; each goes to its own native fill routine.
        if (jni.getType() == RenderDrawGeomJNI.Type.Face3D) {
            fillObject(nativePointer,jni.getCPointer());
        } else if ((jni.getType() == RenderDrawGeomJNI.Type.Face2D)) {
            fillObject2D(nativePointer,jni.getCPointer());			
        } else {
            // Any other geometry type, such as a curve or point, is rejected here.
            throw new FlException("Internal_graphics_error");
        }	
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
     * Fills this object with 3D geometry information produced from the <code>jni</code>. 
     * @param  p          the C pointer
     * @param  jni   a render graphics object
     */
    private native void fillObject(CPointer p, CPointer jni) throws FlNativeException;

    /**
     * Fills this object with 2D geometry information produced from the <code>jni</code>.
     * @param p  the C pointer
     * @param jni   a render graphics object
     */
    private native void fillObject2D(CPointer p, CPointer jni) throws FlNativeException;
}
