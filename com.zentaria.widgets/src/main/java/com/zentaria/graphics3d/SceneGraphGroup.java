package com.zentaria.graphics3d;

import com.zentaria.graphics3d.SceneGraphObject.ObjectType;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.util.exceptions.FlException;

/**
 * A SceneGraphGroup represents an ordered
 * list of child SceneGraphNode objects.
 * 
 *
 */
public class SceneGraphGroup extends SceneGraphNode {
    
    /**
     * Creates a new, empty native group.
     */
    public SceneGraphGroup(){
        createNative(nativePointer);
    }

    @SuppressWarnings("unused")
	SceneGraphGroup(SceneGraphNode parent,int id)  {
        // Wraps the child at position id of the parent as a group instead of creating one.
        connectNative(nativePointer,parent.getCPointer(),id);
    }
    
    
    /**
     * Adds the <code>child</code> to the end of the list.
     * @param child
     */
    public void addChild(SceneGraphNode child) {
        addChild(nativePointer,child.getCPointer());
    }
    
    /**
     * Returns the number of children.
     * @return the number of children.
     */
    public int getNoOfChildren() {
        return getNoOfChildren(nativePointer);
    }
 
    /**
     * Used to check if a child exists.
     * @param pos 
     * @return true or false depending on if the node exists or not.
     */
    public boolean doesChildExist(int pos) {
        return doesChildExist(nativePointer, pos);
    }
    
    /**
     * Returns the node type for the child at index <code>pos</code>.
     * @param pos the index.
     * @return the type; one of {@link #GROUP_NODE}, {@link #OBJECT_NODE} or
     * {@link #PLOTGROUP_NODE}.
     */
    public int getChildType(int pos) {
        return getChildType(nativePointer,pos);
    }
    
    /**
     * Returns the node for the child at index <code>pos</code>.
     * @param pos the index.
     * @return the node.
     */
    public SceneGraphNode getChild(int pos) {
        
        // Each call builds a new Java wrapper around the native child; two calls for the same
        // position give different objects.
        int type = getChildType(pos);
        
        switch(type){
            case GROUP_NODE: return new SceneGraphGroup(this,pos);
            case OBJECT_NODE:
                // Object children are dispatched on their native object type, and the wrapper type
                // must match it.
                switch(childObjectType(pos)) {
                    case DrawObjectSolid: return new SceneGraphDrawObjectSolid(this,pos); 
                    case DrawObjectFace: return new SceneGraphDrawObjectFace(this,pos);
                    case DrawObjectCurve: return new SceneGraphDrawObjectCurve(this,pos);    
                    case DrawObjectPoint: return new SceneGraphDrawObjectPoint(this,pos);
                    case PhysicsObject: return new SceneGraphPhysicsObject(this,pos);
                    default: 
                        // Reached for an object type with no wrapper here; fromValue has already
                        // thrown for values outside the enum.
                        throw new FlException("Internal_graphics_error");
                }
            // Plot group children get their own wrapper type.
            case PLOTGROUP_NODE: return new SceneGraphPlotGroup(this,pos);
            default: 
                // Any node type other than the three constants is rejected.
                throw new FlException("Internal_graphics_error");
        }
    }
    
    /**
     * Returns the type of child at <code>pos</code>.
     * 
     * @param pos
     * @return the type; as defined in {@link ObjectType}
     */
    private ObjectType childObjectType(int pos) {
        // Throws FlException if native code returns a value not in ObjectType.
        return ObjectType.fromValue(getChildObjectType(nativePointer,pos));
    }
    
    /**
     * Deletes the child at index <code>pos</code>. Other nodes
     * get new indexes.
     * @param pos the index.
     */
    public void removeChild(int pos) {
        // Positions of later children shift down, so indexes held from before the call may now
        // name a different child.
        removeChild(nativePointer,pos);
    }
    
    
    /**
     * Deletes all child nodes.
     */
    public void removeAllChildren() {
        removeAllChildren(nativePointer);
    }

	private native void createNative(CPointer pointer) throws FlNativeException;

	private native void connectNative(CPointer pointer, CPointer parent, int id) throws FlNativeException;
    
    private native void addChild(CPointer pointer, CPointer child) throws FlNativeException;
    
    private native int getNoOfChildren(CPointer pointer)  throws FlNativeException;
    
    private native boolean doesChildExist(CPointer pointer, int pos)  throws FlNativeException;
 
    private native int getChildType(CPointer pointer, int pos)  throws FlNativeException;
    
    private native int getChildObjectType(CPointer pointer, int pos)  throws FlNativeException;
    
    private native void removeChild(CPointer pointer, int pos) throws FlNativeException;
    
    private native void removeAllChildren(CPointer pointer) throws FlNativeException;

}
