package com.zentaria.graphics3d;

import com.zentaria.graphics3d.SceneGraphObject.MarkingType;
import com.zentaria.graphics3d.SceneGraphObject.Part;

/**
 * 
 * Implements the {@link SceneGraphSelectionHandler} interface for the 
 * {@link SceneGraphDrawObjectFace}.
 * 
 * 
 */

public class SceneGraphDrawObjectFaceSelectionHandler implements SceneGraphSelectionHandler {
    /**
     * Every marking call goes straight to this object; a null object fails on the first call.
     */
    private SceneGraphDrawObjectFace drawObject;
    
    protected SceneGraphDrawObjectFaceSelectionHandler(SceneGraphDrawObjectFace obj) {
        drawObject = obj;
    }
    
    
    /**
     * Deselects all entities of the specified type in the object 
     * that is connected.
     * 
     * @param type 
     */
    @Override
    public void deselectAll(SceneGraphObject.Part type) {
        // Clears only the Selected marking; locks on the same entities stay.
        drawObject.unmarkAll(type, MarkingType.Selected); 
    }

    
    /**
     * Unlocks all entities of the specified type in the object 
     * that is connected.
     * @param type 
     */
    @Override
    public void unlockAll(SceneGraphObject.Part type) {
        // Clears only the Locked marking; selections stay.
        drawObject.unmarkAll(type, MarkingType.Locked); 
    } 
    
    /**
     * Selects a point in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void selectPoint(int id) {
        drawObject.mark(Part.Point, id, MarkingType.Selected);
    }


    /**
     * Deselects a point in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void deselectPoint(int id) {
        drawObject.unmark(Part.Point, id, MarkingType.Selected);
    }
    
    
    /**
     * Locks a point in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void lockPoint(int id) {
        drawObject.mark(Part.Point, id, MarkingType.Locked);
    }
    
    
    /**
     * Unlocks a point in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void unlockPoint(int id) {
        drawObject.unmark(Part.Point, id, MarkingType.Locked);
    }
    
    /**
     * Selects an edge in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void selectEdge(int id) {
        drawObject.mark(Part.Edge, id, MarkingType.Selected);
    }

    /**
     * Deselects an edge in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void deselectEdge(int id) {
        drawObject.unmark(Part.Edge, id, MarkingType.Selected);
    }
    
    
    /**
     * Locks an edge in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void lockEdge(int id) {
        drawObject.mark(Part.Edge, id, MarkingType.Locked);
    }

    
    /**
     * Unlocks an edge in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void unlockEdge(int id) {
        drawObject.unmark(Part.Edge, id, MarkingType.Locked);
    }

    
    /**
     * Selects a boundary in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void selectBoundary(int id) {
        // A boundary on a face object is marked as Part.Face.
        drawObject.mark(Part.Face, id, MarkingType.Selected);
    }
    

    /**
     * Deselects a boundary in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void deselectBoundary(int id) {
        drawObject.unmark(Part.Face, id, MarkingType.Selected);
    }
    
     /**
     * Locks a boundary in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void lockBoundary(int id) {
        drawObject.mark(Part.Face, id, MarkingType.Locked);
    }
    
     /**
     * Unlocks a boundary in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void unlockBoundary(int id) {
        // Lock and select are separate markings, so unlocking leaves a selection on the same face.
        drawObject.unmark(Part.Face, id, MarkingType.Locked);
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void selectSubdomain(int id) {
        // A face object has no subdomains, so all four subdomain operations throw instead of doing
        // nothing.
        throw new RuntimeException("Cannot select subdomains on faces.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void deselectSubdomain(int id) {
        throw new RuntimeException("Cannot deselect subdomains on faces.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void lockSubdomain(int id) {
        throw new RuntimeException("Cannot lock subdomains on faces.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void unlockSubdomain(int id) {
        throw new RuntimeException("Cannot unlock subdomains on faces.");
    }
}
