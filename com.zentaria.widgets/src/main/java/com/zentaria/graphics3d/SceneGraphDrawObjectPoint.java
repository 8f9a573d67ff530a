package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.data.RenderDrawGeomJNI;
import com.zentaria.util.exceptions.FlException;

import java.io.File;

/** 
 * A SceneGraphDrawObject representing point geometry in 1D, 2D, or 3D.
 * 
 * <p>
 * To draw the object, fill the object with {@link RenderDrawGeomJNI render objects}
 * that represent 3D, 2D or 1D point geometry. The render object's ID must be 
 * the same as this object's ID. If not, an {@link FlException} is thrown.
 * </p>
 * 
 * <i>See also {@link RenderDrawGeomJNI#getId()}.</i>
 */
public class SceneGraphDrawObjectPoint extends SceneGraphDrawObject {

    /**
     * Creates a new instance of the class.
     * 
     * @param id        the object id.
     */
    public SceneGraphDrawObjectPoint(int id) {
       // The native object takes this id; fillObject accepts only render objects with the same id.
       createNative(nativePointer, id);
    }
    
    /**
     * Internally used.
     * @param parent
     * @param id
     */
    @SuppressWarnings("unused")
	SceneGraphDrawObjectPoint(SceneGraphNode parent, int id) {
        // Attaches to the native child at this position in the parent instead of creating a new
        // object.
        connectNative(nativePointer,parent.getCPointer(), id);
    }
    
    /**
     * Overrides the <code>readFile</code> in base class. 
     * @param f 
     * @return false.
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
     * @throws FlException if <code>jni</code> is neither a <code>Point3D</code>,
     *                                     a <code>Point2D</code> nor a <code>Point1D</code>
     *                                     geometry render object.
     * @see RenderDrawGeomJNI
     */
    public void fillObject(RenderDrawGeomJNI jni) {
        // The id must match before the dimension is looked at.
        if (jni.getId() != getId()) {
            throw new FlException("Internal_graphics_error");
        }

        // Point3D, Point2D and Point1D each have their own native fill routine.
        if (jni.getType() == RenderDrawGeomJNI.Type.Point3D){
            fillObject(nativePointer,jni.getCPointer());
        } else if (jni.getType() ==RenderDrawGeomJNI.Type.Point2D){
            fillObject2D(nativePointer,jni.getCPointer());			
        } else if (jni.getType() ==RenderDrawGeomJNI.Type.Point1D){
            fillObject1D(nativePointer,jni.getCPointer());			
        } else {
            // Any non-point geometry type is rejected.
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
     * @param  p          the C pointer
     * @param  jni   a render graphics object
     */
    private native void fillObject2D(CPointer p, CPointer jni) throws FlNativeException;

    /**
     * Fills this object with 1D geometry information produced from the <code>jni</code>.
     * @param  p          the C pointer
     * @param  jni   a render graphics object
     */
    private native void fillObject1D(CPointer p, CPointer jni) throws FlNativeException;
}
