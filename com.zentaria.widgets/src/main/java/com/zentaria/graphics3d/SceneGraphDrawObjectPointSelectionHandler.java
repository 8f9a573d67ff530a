package com.zentaria.graphics3d;

import com.zentaria.graphics3d.SceneGraphObject.MarkingType;
import com.zentaria.graphics3d.SceneGraphObject.Part;

/**
 * 
 * Implements the {@link SceneGraphSelectionHandler} interface for the 
 * {@link SceneGraphDrawObjectPoint}.
 * 
 * 
 */
public class SceneGraphDrawObjectPointSelectionHandler implements SceneGraphSelectionHandler {
    /**
     * All point markings are passed to this object; only points can be marked on it.
     */
    private SceneGraphDrawObjectPoint drawObject;
    
    protected SceneGraphDrawObjectPointSelectionHandler(SceneGraphDrawObjectPoint obj) {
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
        // Only the Selected marking is cleared, for whatever part type is given.
        drawObject.unmarkAll(type, MarkingType.Selected); 
    }
    
    /**
     * Unlocks all entities of the specified type in the object 
     * that is connected.
     * @param type 
     */
    @Override
    public void unlockAll(SceneGraphObject.Part type) {
        // Only the Locked marking is cleared; selections remain.
        drawObject.unmarkAll(type, MarkingType.Locked); 
    } 
    
    /**
     * Selects a point in the object
     * that is connected.
     * @param id 
     */
    @Override
    public void selectPoint(int id) {
        // Point ids refer to points of this object.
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
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void selectEdge(int id) {
        // A point object has no edges, boundaries or subdomains; every such call throws a
        // RuntimeException instead of being ignored.
        throw new RuntimeException("Cannot select edges on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void deselectEdge(int id) {
        throw new RuntimeException("Cannot deselect edges on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void lockEdge(int id) {
        throw new RuntimeException("Cannot lock edges on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void unlockEdge(int id) {
        throw new RuntimeException("Cannot unlock edges on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void selectBoundary(int id) {
        // Boundaries are likewise unsupported on points and throw.
        throw new RuntimeException("Cannot select boundaries on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void deselectBoundary(int id) {
        throw new RuntimeException("Cannot deselect boundaries on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void lockBoundary(int id) {
        throw new RuntimeException("Cannot lock boundaries on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void unlockBoundary(int id) {
        throw new RuntimeException("Cannot unlock boundaries on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void selectSubdomain(int id) {
        // Subdomains are likewise unsupported on points and throw.
        throw new RuntimeException("Cannot select subdomains on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void deselectSubdomain(int id) {
        throw new RuntimeException("Cannot deselect subdomains on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void lockSubdomain(int id) {
        throw new RuntimeException("Cannot lock subdomains on points.");
    }
    
    /**
     * Not supported.
     * @param id 
     * @throws  RuntimeException as this operation is not supported.
     */
    @Override
    public void unlockSubdomain(int id) {
        throw new RuntimeException("Cannot unlock subdomains on points.");
    }
}
