/*
 * A cumulative selection feature stored on a Node. It keeps the "show" flag and the cached
 * contribution edims directly in the node's data map. The cached used edims are kept in a
 * LazyInitializer tied to the node's "usedEdimsVersion" entry, and clearEdimsVersionCache empties
 * that cache. Every other query, including the mapped selections and objects, entities by state,
 * and the contribution checks, is passed unchanged to the CumulativeSelectionMethod returned by
 * method().
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.LazyInitializer;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.method.CumulativeSelectionMethod;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.GeomObjectSelectionData;
import com.zentaria.model.util.DrawTopo;

import java.util.List;

public class CumulativeSelectionDb extends GeomObjectSelectionFeatureDb implements CumulativeSelection {

	@Override
	public void setShow(boolean state) {
		node.dSet("show", Boolean.valueOf(state));
	}

	@Override
	public boolean isShow() {
		// The stored Boolean is unboxed, so reading an unset "show" throws a NullPointerException.
		return (Boolean) node.dGet("show");
	}
	
	@Override
	public void setCachedContrEdims(int[] edims) {
		// The array is stored on the node as given.
		node.dSet("cachedContrEdims", edims);
	}
	
	@Override
	public int[] getCachedContrEdims() {
		return (int[]) node.dGet("cachedContrEdims");
	}	
	
	/**
	 * Created once in the constructor and used by the get, set and clear methods for used edims;
	 * the node itself holds only the "usedEdimsVersion" entry.
	 */
	private final LazyInitializer<int[]> usedEdimsCache;

	@Override
	public int[] getCachedUsedEdims() {
		return usedEdimsCache.get();
	}
	
	@Override
	public void setCachedUsedEdims(int[] edims) {
		usedEdimsCache.set(edims);
	}
	
	@Override
	public void clearEdimsVersionCache() {
		usedEdimsCache.clear();
	}

	protected CumulativeSelectionDb(Node node) {
		super(node);
		// The cache is tied to this node under the "usedEdimsVersion" key.
		this.usedEdimsCache = new LazyInitializer<>(node, "usedEdimsVersion");
	}

	@Override
	public CumulativeSelectionMethod method() {
		 // The method is looked up with resolveMethod each time and cast to the cumulative
		 // selection method type.
		 return (CumulativeSelectionMethod) resolveMethod();
	}

	@Override
	protected String docMarkerText() {
		// Unlike the coupling classes, this returns a fixed marker text and does not ask the
		// method.
		return "CumulativeSelection";
	}

	// Delegates	
	@Override
	public ModelEntityPropSet createEntityPropSet() {
		return method().createEntityPropSet();
	}


	@Override
	public int getLockedDim(GeomFeature geomFeature) {
		return method().getLockedDim(geomFeature);
	}

	@Override
	public boolean isUsed() {
		return method().isUsed();
	}

	@Override
	public boolean canBeUsedAsInput() {
		return method().canBeUsedAsInput();
	}
	
	@Override
	public boolean canGetContribution() {
		return method().canGetContribution();
	}

	@Override
	public void notifyReferenceChanged() {
		method().notifyReferenceChanged();
	}

	@Override
	public void notifyContributionChanged() {
		 method().notifyContributionChanged();
	}

	@Override
	public boolean allContributionsAreBuilt(String sLastFinishedAnyState) {
		return method().allContributionsAreBuilt(sLastFinishedAnyState);
	}

	@Override
	public boolean hasContributionsUpTo(String sLastFinishedAnyState) {
		return method().hasContributionsUpTo(sLastFinishedAnyState);
	}

	/**
	 * The state string and the geometry arguments are passed to the method as they are.
	 */
	@Override
	public int[][] getMappedSelection(String sLastFinishedAnyState, GeomObject[] geomObjectsInGeometry, int lockedDim, DrawTopo drawTopo) {
		return method().getMappedSelection(sLastFinishedAnyState, geomObjectsInGeometry, lockedDim, drawTopo);
	}	
	
	@Override
	public GeomObjectSelectionData getMappedSelection(String sLastFinishedAnyState, DrawTopo drawTopo) {
		return method().getMappedSelection(sLastFinishedAnyState, drawTopo);
	}	

	@Override
	public int[][] getMappedSelection2(String sLastFinishedAnyState, int[][] mappedEntities) {
		return method().getMappedSelection2(sLastFinishedAnyState, mappedEntities);
	}

	@Override
	public int[] getMappedObjects(String sLastFinishedAnyState, GeomObject[] geomObjectsInGeometry) {
		return method().getMappedObjects(sLastFinishedAnyState, geomObjectsInGeometry);
	}

	@Override
	public GeomObject[] getMappedObjects(String sLastFinishedAnyState) {
		return method().getMappedObjects(sLastFinishedAnyState);
	}
	
	@Override
	public int[] getMappedObjects2(String sLastFinishedAnyState, int[][] mappedEntities) {
		return method().getMappedObjects2(sLastFinishedAnyState, mappedEntities);
	}
	
	/**
	 * Maps the given geometry objects back to entities for the given state.
	 */
	@Override
	public int[][][] getMappedEntitiesFromObjectSelection(String sLastFinishedAnyState, GeomObject[] mappedGeomObjects) {
		return method().getMappedEntitiesFromObjectSelection(sLastFinishedAnyState, mappedGeomObjects);
	}

	@Override
	public int[] entities(String stateStr, int indexInState) {
		return method().entities(stateStr, indexInState);
	}

	@Override
	public String[] objects() {
		return method().objects();
	}

	@Override
	public int[] mapEntitiesToFinalizedGeometry(boolean allowErrorInsteadOfWarning) {
		return method().mapEntitiesToFinalizedGeometry(allowErrorInsteadOfWarning);
	}
	
	@Override
	public int[][] mapToFinalizedGeometry(boolean allowErrorInsteadOfWarning) {
		return method().mapToFinalizedGeometry(allowErrorInsteadOfWarning);
	}
	
	@Override
	public List<? extends GeomObject> getGeomObjects() {
		return method().getGeomObjects();
	}
	
	@Override
	public List<? extends GeomObject> getGeomObjectsInPrecedingState(String stateStr) {
		return method().getGeomObjectsInPrecedingState(stateStr);
	}

	@Override
	public int[][] getEntities(DrawObject[] entityContainerDbs) {
		// Filtered entities: the method is called with true. getUnfilteredEntities below makes the
		// same call with false.
		return method().getEntities(entityContainerDbs, true);
	}

	@Override
	public int[][] getUnfilteredEntities(DrawObject[] entityContainerDbs) {
		return method().getEntities(entityContainerDbs, false);
	}
	
	@Override
	public int[][] entities(String[] stateStrs, int indexInState) {
		// Works like the single-state entities call, but takes an array of state strings.
		return method().entities(stateStrs, indexInState);
	}

}
