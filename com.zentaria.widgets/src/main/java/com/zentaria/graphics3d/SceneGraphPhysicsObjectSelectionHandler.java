/*
 * Turns selection and locking requests into marking calls on one physics object. Select and lock
 * map to its mark methods, deselect and unlock to its unmark methods, with MarkingType.Selected or
 * MarkingType.Locked chosen by the request. The kind of entity (subdomain, boundary, edge or
 * point) decides which of the object's methods is called. No state is kept beyond the object
 * reference.
 */
package com.zentaria.graphics3d;

public class SceneGraphPhysicsObjectSelectionHandler implements SceneGraphSelectionHandler{

    /**
     * Every request is forwarded to this object; it is set once, in the constructor.
     */
    private SceneGraphPhysicsObject physicsObject;

    /**
     * Protected, so instances come from this package or from subclasses rather than from arbitrary
     * callers.
     */
    protected SceneGraphPhysicsObjectSelectionHandler(final SceneGraphPhysicsObject physicsObject){
        this.physicsObject = physicsObject;
    }


    /**
     * Clears only Selected markings across the whole part; locks stay until unlockAll clears them.
     */
    @Override
    public void deselectAll(final SceneGraphObject.Part objectPart) {
        physicsObject.unmarkAll(objectPart, SceneGraphObject.MarkingType.Selected);
    }

    /**
     * Locking uses the same mark calls as selection and differs only in passing the Locked marking
     * type.
     */
    @Override
    public void lockBoundary(final int id) {
        physicsObject.markBoundary(id, SceneGraphObject.MarkingType.Locked);
    }

    @Override
    public void lockEdge(final int id) {
        physicsObject.markEdge(id, SceneGraphObject.MarkingType.Locked);
    }

    @Override
    public void lockPoint(final int id) {
        physicsObject.markPoint(id, SceneGraphObject.MarkingType.Locked);
    }

    @Override
    public void lockSubdomain(final int id) {
        physicsObject.markSubdomain(id, SceneGraphObject.MarkingType.Locked);
    }

    @Override
    public void selectBoundary(final int id) {
        physicsObject.markBoundary(id, SceneGraphObject.MarkingType.Selected);
    }

    @Override
    public void selectEdge(final int id) {
        physicsObject.markEdge(id, SceneGraphObject.MarkingType.Selected);
    }

    @Override
    public void selectPoint(final int id) {
        physicsObject.markPoint(id, SceneGraphObject.MarkingType.Selected);
    }

    @Override
    public void selectSubdomain(final int id) {
        physicsObject.markSubdomain(id, SceneGraphObject.MarkingType.Selected);
    }

    /**
     * Counterpart of deselectAll for Locked markings on the whole part.
     */
    @Override
    public void unlockAll(final SceneGraphObject.Part objectPart) {
        physicsObject.unmarkAll(objectPart, SceneGraphObject.MarkingType.Locked);
    }

    /**
     * Deselect and unlock calls remove one id's marking through the matching unmark method.
     */
    @Override
    public void deselectBoundary(final int id) {
        physicsObject.unmarkBoundary(id, SceneGraphObject.MarkingType.Selected);
    }

    @Override
    public void deselectEdge(final int id) {
        physicsObject.unmarkEdge(id, SceneGraphObject.MarkingType.Selected);
    }

    @Override
    public void deselectPoint(final int id) {
        physicsObject.unmarkPoint(id, SceneGraphObject.MarkingType.Selected);
    }

    @Override
    public void deselectSubdomain(final int id) {
        physicsObject.unmarkSubdomain(id, SceneGraphObject.MarkingType.Selected);
    }

    @Override
    public void unlockBoundary(final int id) {
        physicsObject.unmarkBoundary(id, SceneGraphObject.MarkingType.Locked);
    }

    @Override
    public void unlockEdge(final int id) {
        physicsObject.unmarkEdge(id, SceneGraphObject.MarkingType.Locked);
    }

    @Override
    public void unlockPoint(final int id) {
        physicsObject.unmarkPoint(id, SceneGraphObject.MarkingType.Locked);
    }

    @Override
    public void unlockSubdomain(final int id) {
        physicsObject.unmarkSubdomain(id, SceneGraphObject.MarkingType.Locked);
    }
}
