/*
 * Maps the selection handler interface onto marking calls on a single curve draw object. Selecting
 * or deselecting adds or removes the Selected marking, and locking or unlocking adds or removes
 * the Locked marking. Each of these works on a Point or Edge part, identified by index. Boundary
 * and subdomain operations throw a RuntimeException and never reach native code.
 */
package com.zentaria.graphics3d;

/**
 * Selection handler for draw object curves in scene graph.
 */
public class SceneGraphDrawObjectCurveSelectionHandler implements SceneGraphSelectionHandler {

	/**
	 * The curve that every supported operation forwards to; it is set in the constructor.
	 */
	private SceneGraphDrawObjectCurve curve;
	
	/**
	 * Constructor.
	 * 
	 * @param drawObjectCurve The curve
	 */
	protected SceneGraphDrawObjectCurveSelectionHandler(SceneGraphDrawObjectCurve drawObjectCurve) {
		this.curve = drawObjectCurve;
	}
	
	@Override
	public void deselectAll(SceneGraphObject.Part part) {
		// Only the Selected marking is passed here, so unlockAll is the separate call that removes
		// Locked markings for the same part kind.
		curve.unmarkAll(part, SceneGraphObject.MarkingType.Selected);
	}

	@Override
	public void unlockAll(SceneGraphObject.Part part) {
		curve.unmarkAll(part, SceneGraphObject.MarkingType.Locked);
	}
	

	@Override
	public void selectPoint(int partIndex) {
		// Point and edge methods all follow this pattern. The Part constant chooses the kind,
		// partIndex picks the index within that kind, and the MarkingType decides whether the call
		// is a selection or a lock.
		curve.mark(SceneGraphObject.Part.Point, partIndex, SceneGraphObject.MarkingType.Selected);
	}

	@Override
	public void deselectPoint(int partIndex) {
		curve.unmark(SceneGraphObject.Part.Point, partIndex, SceneGraphObject.MarkingType.Selected);
	}

	@Override
	public void lockPoint(int partIndex) {
		curve.mark(SceneGraphObject.Part.Point, partIndex, SceneGraphObject.MarkingType.Locked);
	}

	@Override
	public void unlockPoint(int partIndex) {
		curve.unmark(SceneGraphObject.Part.Point, partIndex, SceneGraphObject.MarkingType.Locked);
	}

	@Override
	public void selectEdge(int partIndex) {
		curve.mark(SceneGraphObject.Part.Edge, partIndex, SceneGraphObject.MarkingType.Selected);
	}

	@Override
	public void deselectEdge(int partIndex) {
		curve.unmark(SceneGraphObject.Part.Edge, partIndex, SceneGraphObject.MarkingType.Selected);
	}

	@Override
	public void lockEdge(int partIndex) {
		curve.mark(SceneGraphObject.Part.Edge, partIndex, SceneGraphObject.MarkingType.Locked);
	}

	@Override
	public void unlockEdge(int partIndex) {
		curve.unmark(SceneGraphObject.Part.Edge, partIndex, SceneGraphObject.MarkingType.Locked);
	}

	@Override
	public void selectBoundary(int partIndex) {
		// Callers must not use boundary or subdomain operations on curves. Each of the eight such
		// methods throws instead of silently doing nothing.
		throw new RuntimeException("Cannot select boundaries on curves.");
	}

	@Override
	public void deselectBoundary(int partIndex) {
		throw new RuntimeException("Cannot deselect boundaries on curves.");
	}

	@Override
	public void lockBoundary(int partIndex) {
		throw new RuntimeException("Cannot lock boundaries on curves.");
	}

	@Override
	public void unlockBoundary(int partIndex) {
		throw new RuntimeException("Cannot unlock boundaries on curves.");
	}

	@Override
	public void selectSubdomain(int partIndex) {
		throw new RuntimeException("Cannot select subdomains on curves.");
	}

	@Override
	public void deselectSubdomain(int partIndex) {
		throw new RuntimeException("Cannot deselect subdomains on curves.");
	}

	@Override
	public void lockSubdomain(int partIndex) {
		throw new RuntimeException("Cannot lock subdomains on curves.");
	}

	@Override
	public void unlockSubdomain(int partIndex) {
		throw new RuntimeException("Cannot unlock subdomains on curves.");
	}

}
