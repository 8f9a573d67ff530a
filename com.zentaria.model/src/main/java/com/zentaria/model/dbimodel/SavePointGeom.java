/*
 * Declares a per-geometry container in the save point model that pairs a geometry sequence with
 * its selection and view lists, each reachable whole or by tag. It stores an int[][] association
 * map and a finite-void count, the same shapes that Selection.getAssocUpdatedSelection takes as
 * parameters. The remaining methods run spatial and adjacency queries and map entity indices
 * between this geometry and the current one, returning int arrays of entities.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("A container of selections and hide features on a geometry in the save point model")
public interface SavePointGeom extends GeomSequenceWrapper, ModelEntity {

	GeomSequence getGeom();
	String getGeomTagInSavePointModel();
	/**
	 * The map and its finite-void count are set through separate calls, so nothing in this
	 * interface keeps the two in step; a caller replacing one has to consider the other.
	 */
	int[][] getAssocMapFromCurrent();
	void setAssocMapFromCurrent(final int[][] assocMapFromCurrent);
	int getAssocMapFromCurrentNFiniteVoids();
	void setAssocMapFromCurrentNFiniteVoids(final int assocMapFromCurrentNFiniteVoids);
	public void setSelectionsLocked(final boolean on);
	public boolean isSelectionsLocked();

	/**
	 * selection() and view() are tagged ACCESS, while the list getters in SavePointData use READ.
	 */
	@MethodDoc(doc = "Returns selections", ret = "Selections", type = MethodType.ACCESS)
	SavePointSelectionList<? extends SelectionFeature> selection();

	@MethodDoc(doc = "Returns a selection", ret = "A selection.", type = MethodType.ACCESS)
	SavePointSelection selection(@ParamDoc(name = "tag", doc = "The selection's tag") String tag);

	@MethodDoc(doc = "Returns views", ret = "Views", type = MethodType.ACCESS)
	SavePointViewList<? extends View> view();

	@MethodDoc(doc = "Returns a view", ret = "A view", type = MethodType.ACCESS)
	SavePointView view(@ParamDoc(name = "tag", doc = "The view's tag") String tag);

	/**
	 * The adjacency methods take a vertex array, a tolerance eps and a selector array and return
	 * entity indices, one filling adjacency classes and the other removing incomplete ones.
	 */
	int[] fillContinuousAdjacencyClasses(final int[] vertices, final double eps, final int type, final int[] toEntitiesSelector);
	int[] removeIncompleteContinuousAdjacencyClasses(final int[] vertices, final double eps, final int type, final int[] toEntitiesSelector);
	/**
	 * The find methods share trailing meshDim, excludeGeometrical and select parameters and differ
	 * only in the shape arguments before them: a center and radius for the ball, a corner array
	 * for the box, and angle and height bounds for the disk and cylinder.
	 */
	int[] findEntitiesInBall(int hdim, double[] center, double r, int meshDim, boolean excludeGeometrical, int[] select); 
	int[] findEntitiesInDisk(int hdim, double[] xyz0, double r, double hole, double ang1, double ang2, int meshDim, boolean excludeGeometrical, int[] select); 
	int[] findEntitiesInBox(int hdim, double[] corner, int meshDim, boolean excludeGeometrical, int[] select); 
	int[] findEntitiesInCylinder(final int hdim, final double[] base, final double[] ax, final double[] dir, final double r, final double hl_ang, final double hu, final double dh, final double dang, final double dang2, final int meshDim, final boolean excludeGeometrical, int[] select); 
	int[] getContinuousAdjacencyClass(final int firstSE, final double regDim, final int meshDim, final int[] toEntitiesSelector);
	double[][] getVertexCoord();
	boolean exportManifoldBodies(String name);

	int[][] getRealToVirtualMap(String other);

	/**
	 * Only the current-to-save-point direction takes a target dimension and a mesh dimension; the
	 * other direction takes just hdim, the selection and dim.
	 */
	int[] mapEntSPToCurrent(int hdim, int[] csSelection, int dim);
	int[] mapEntCurrentToSP(int hdim, int[] csSelection, int dim,int dtarget, int meshDim);

	/**
	 * Answers false like the other save point types in this package.
	 */
	@Override
	public default boolean includeInComparison() {
		return false;
	}
}
