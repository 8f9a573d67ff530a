/*
 * Wraps a native scene graph node that holds at most one child. A child is attached by passing its
 * native pointer down. Reading the child back asks the native side for a type code and, for code
 * 2, a second object-type code, then builds the matching Java wrapper around this parent.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.util.exceptions.FlException;

public class SceneGraphSingleChildParent extends SceneGraphNode {

    public void setChild(SceneGraphNode child) {
        // Throws NullPointerException on a null child, before any native call is made.
        setChild(d, child.getCPointer());
    }
    
    public boolean hasChild() {
        return hasChild(d);
    }
    
    public int getChildType() {
        return getChildType(d);
    }
    
    private SceneGraphObject.ObjectType getChildObjectTypeEnum() {
        return SceneGraphObject.ObjectType.fromValue(getChildObjectType(d));
    }
    
    /**
     * Builds a new wrapper on each call, so repeated calls return distinct objects. A type code
     * outside 1 to 3, or an object type with no case here, throws FlException.
     */
    public SceneGraphNode getChild() {
        
        switch (getChildType()) {
        case 1:
            return new SceneGraphGroup(this, 0);
        case 2:
            switch (getChildObjectTypeEnum()) {
            case DrawObjectSolid:
                return new SceneGraphDrawObjectSolid(this, 0);
            case DrawObjectFace:
                return new SceneGraphDrawObjectFace(this, 0);
            case DrawObjectCurve:
                return new SceneGraphDrawObjectCurve(this, 0);
            case DrawObjectPoint:
                return new SceneGraphDrawObjectPoint(this, 0);
            case PhysicsObject:
                return new SceneGraphPhysicsObject(this, 0);
            default:
                throw new FlException("Internal_graphics_error"); 
            }   
        case 3:
            return new SceneGraphPlotGroup(this, 0);
        default:
            throw new FlException("Internal_graphics_error"); 
        }
    }
    
    private native void setChild(CPointer parent, CPointer child) 
    throws FlNativeException;
    
    private native boolean hasChild(CPointer d) 
    throws FlNativeException;
    
    private native int getChildType(CPointer d) 
    throws FlNativeException;
    
    private native int getChildObjectType(CPointer d) 
    throws FlNativeException;

}
