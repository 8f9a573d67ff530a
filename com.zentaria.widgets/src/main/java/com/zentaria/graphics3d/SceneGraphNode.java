package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;

/**
 * This is the base class in the graphics database. 
 * It differentiates a <code>SceneGraphGroup</code>, which
 * is a container, from a <code>SceneGraphObject</code> 
 * which is a terminal in the list.
 * 
 *
 */
public abstract class SceneGraphNode extends FlNativeObject {

    /** The native pointer under the names the subclasses use. */
    protected final CPointer pointer = nativePointer;
    protected final CPointer cPointer = nativePointer;
    protected final CPointer peer = nativePointer;

    /** 
     * Denotes a node that is a group.
     */
    public static final int GROUP_NODE = 1;
    /**
     * Denotes a node that is a SceneGraphObject.
     */
    public static final int OBJECT_NODE = 2;
    /**
     * Denotes a node that is a plot frame.
     * Here it is represented by a SceneGraphPlotGroup.
     */
    public static final int PLOTGROUP_NODE = 3;

    /**
     * Returns the type.
     * @return one of {@link #GROUP_NODE}, {@link #OBJECT_NODE} or
     * {@link #PLOTGROUP_NODE}.
     */
    public int getType() {
        // The value matches one of GROUP_NODE, OBJECT_NODE and PLOTGROUP_NODE, which must stay
        // equal to the native codes.
        return getType(nativePointer);
    }
    
    /**
     * Activates or deactivates this object.
     * @param active  whether to activate (<code>true</code>) or 
     * deactivate (<code>false</code>).
     */
    public void setActive(boolean active) {
        setActive(nativePointer,active);
    }

    /**
     * Gets the active status of this object.
     * @return <code>true</code> if active, <code>false</code> otherwise.
     */
    public boolean isActive() {
        return isActive(nativePointer);
    }
    
    /**
     * Returns the identifier 
     * @return the id.  the native tag defined for groups and objects in
     * the native description.
     */
    public int getChildId() {
        return getChildId(nativePointer);
    }
    
    /**
     * Used to disconnect this object from its parent.
     */
    public void disconnectFromParent() {
        disconnectFromParent(nativePointer);
    }

    /**
     * Cleans up resources in the C++ context i.e delete the class.
     *
     */
    public void dispose() {
        // Frees the native object through the FlNativeObject cleanup path, which calls
        // cleanupPointer.
        cleanup(nativePointer);
    }
    
    @Override
	protected void cleanupPointer(CPointer pointer) throws FlNativeException {
        // Called by the base class to delete the native object.
        cleanupNative(pointer);
    }
    
    /**
     * Deletes the C++ object.
     * @param pointer
     */
	private native void cleanupNative(CPointer pointer) throws FlNativeException;
    
	/**
	 * Returns the type.
	 * @param pointer
	 * @return
	 */
    private native int getType(CPointer pointer)throws FlNativeException;
    
    /**
     * Sets the active property
     * @param pointer
     * @param active
     */
    private native void setActive(CPointer pointer, boolean active)throws FlNativeException;
    
    /**
     * Gets the active property
     * @param pointer
     * @return
     */
    private native boolean isActive(CPointer pointer)throws FlNativeException;
    
    /**
     * Gets the ID.
     * @param pointer
     * @return ID
     */
    private native int getChildId(CPointer pointer)throws FlNativeException;
    

    /**
     * Disconnect child from parent.
     * @param pointer
     */
    private native void disconnectFromParent(CPointer pointer)throws FlNativeException;
    
}
