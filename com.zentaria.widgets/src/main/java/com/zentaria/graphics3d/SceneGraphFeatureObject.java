package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.RenderWorkPlane;

import java.io.File;

/**
 * Contains matrix operations for localized work planes. Such as extrude
 * and revolve.
 *  
 * 
 */
public class SceneGraphFeatureObject extends SceneGraphObject {

    /**
     * Creates an instance of the class.
     */
    public SceneGraphFeatureObject() {
       // The native object is always created with id 0.
       createNative(nativePointer,0);
    }
    
    /**
     * Not used.
     * @param f ignored
     * @return always false
     */
    @Override
    public boolean readFile(File f) {return false;}
    
    /**
     * Sets the work plane matrix.
     * @param matrix the matrix
     */
    public void setWorkPlane(float[] matrix) {
        setWorkPlane(nativePointer,matrix);
    }
    
    /**
     * Fills matrix from the render object.
     * @param  workPlane   a work plane render matrix.
     */
    public void setWorkPlane(RenderWorkPlane workPlane) {
        
        // With a null matrix the call does nothing; neither the plane nor extrude or revolve data
        // is set.
        if(workPlane.getMatrix()!=null) {
            setWorkPlane(nativePointer,workPlane.getMatrix());
            
            // The plane is set first; the operation data is applied only for Extrude or Revolve,
            // and any other operation sets the plane alone.
            if(workPlane.getOperation() == RenderWorkPlane.WorkPlaneRenderOperation.Extrude) {
                setExtrude(nativePointer, workPlane.getOperationData());
            }
            else if(workPlane.getOperation() == RenderWorkPlane.WorkPlaneRenderOperation.Revolve){
                setRevolve(nativePointer, workPlane.getOperationData());
            }
            
        }
    }
    
    /**
     * Creates the C++ object.
     * @param pointer
     * @param id
     */
	private native void createNative(CPointer pointer, int id)  throws FlNativeException;
    
    /**
     * Creates the revolve particulars.
     * @param pointer
     * @param angles
     */
    private native void setRevolve(CPointer pointer, float[] angles);
    
    /**
     * Creates the extrude particulars.
     * @param pointer
     * @param delta
     */
    private native void setExtrude(CPointer pointer, float[] delta);
    
    /**
     * Set the plane matrix
     * @param pointer
     * @param plane
     */
    private native void setWorkPlane(CPointer pointer, float[] plane);
    
}
