package com.zentaria.graphics3d;

import com.zentaria.graphics3d.SceneGraphObject.MarkingType;
import com.zentaria.graphics3d.SceneGraphObject.Part;

/**
 * 
 * Implements the {@link SceneGraphSelectionHandler} interface for the 
 * {@link SceneGraphDrawObjectSolid}.
 * 
 * 
 */
public class SceneGraphDrawObjectSolidSelectionHandler implements SceneGraphSelectionHandler {
    /**
     * Solid objects support marking of all four part kinds: point, edge, face and subdomain.
     */
    private SceneGraphDrawObjectSolid drawObject;
    
    protected SceneGraphDrawObjectSolidSelectionHandler(SceneGraphDrawObjectSolid obj) {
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
        // Only Selected is cleared; locks are kept.
        drawObject.unmarkAll(type, MarkingType.Selected);
    }

    
    /**
     * Unlocks all entities of the specified type in the object 
     * that is connected.
     * @param type 
     */
    @Override
    public void unlockAll(SceneGraphObject.Part type) {
        // Only Locked is cleared; selections are kept.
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
        // Boundaries of a solid are marked as Part.Face.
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
        drawObject.unmark(Part.Face, id, MarkingType.Locked);
    }
    
    /**
     * Selects a subdomain in the object.
     * @param id 
     */
    @Override
    public void selectSubdomain(int id) {
        // Only the solid handler marks subdomains; the face and point handlers throw for them.
        drawObject.mark(Part.Subdomain, id, MarkingType.Selected);
    }
    
    
    /**
     * Deselects a subdomain in the object.
     * @param id 
     */
    @Override
    public void deselectSubdomain(int id) {
        drawObject.unmark(Part.Subdomain, id, MarkingType.Selected);
    }
    
    
    /**
     * Locks a subdomain in the object.
     * @param id 
     */
    @Override
    public void lockSubdomain(int id) {
        drawObject.mark(Part.Subdomain, id, MarkingType.Locked);
    }
    
    
    /**
     * Unlocks a subdomain in the object.
     * @param id 
     */
    @Override
    public void unlockSubdomain(int id) {
        drawObject.unmark(Part.Subdomain, id, MarkingType.Locked);
    }
}
