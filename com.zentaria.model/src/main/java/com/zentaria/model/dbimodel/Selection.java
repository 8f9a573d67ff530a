/*
 * Declares the geometry selection API. Mutators such as set, add, remove, geom, all, allVoids,
 * global and inherit return the Selection, so calls can be chained. Readers report the input
 * dimension, the input entities and the filtered, unfiltered and interior entities per dimension.
 * Set operations combine two selections, while copy, newInstance and getAssocUpdatedSelection
 * support duplicating a selection and remapping it after geometry changes. MethodDoc annotations
 * supply the user-facing text and tag each documented method as WRITE or READ.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.SelectionMethod;

import java.util.List;

@TypeDoc("Selection")
public interface Selection extends AbstractSelection {

	/**
	 * These state getters carry no MethodDoc, so they add no user-facing documentation, unlike the
	 * tagged methods below.
	 */
	boolean isAllgeom();
	boolean isAllvoids();
	List<HL_TYPES> getTypeList();
	boolean isIncludeMeshInterior();

	@MethodDoc(doc = "Makes the selection global", ret = "Selection", type = MethodType.WRITE)
	Selection global();
	
	/**
	 * The geom overloads narrow step by step: a tag alone selects the whole geometry, adding dim
	 * picks one entity level, and the four-argument form derives lowdim entities from highdim
	 * input filtered by typelist.
	 */
	@MethodDoc(doc = "Sets the selection to a geometry <code>geom</code>", ret = "Selection", type = MethodType.WRITE)
	Selection geom(@ParamDoc(name = "geom", doc = "Geometry tag") String geom);
	
	@MethodDoc(doc = "Sets the selection to the be geometric entities of level <code>dim</code> on geometry <code>geom</code>",
			ret = "Selection", type = MethodType.WRITE)
	Selection geom(@ParamDoc(name = "geom", doc = "Geometry tag") String geom,
			@ParamDoc(name = "dim", doc = "Geometry entity level") int dim);

	/**
	 * For example, geom with highdim 3, lowdim 2 and typelist {"exterior"} makes inputDimension
	 * return 3, because for these types it reports the higher level that holds the input.
	 */
	@MethodDoc(doc = "Sets the selection to the be geometric entities of level <code>lowdim</code> on geometry <code>geom</code>. "
			+ "The input is given on level <code>highdim</code> and the output is calculated using the given types, which can be "
			+ "<code>exterior</code>, <code>interior</code>, <code>meshinterior</code>",
			ret = "Selection", type = MethodType.WRITE)
	Selection geom(@ParamDoc(name = "geom", doc = "Geometry tag") String geom,
			@ParamDoc(name = "highdim", doc = "Geometric entity level for selection input") int highdim,
			@ParamDoc(name = "lowdim", doc = "Geometric entity level for selection output") int lowdim,
			@ParamDoc(name = "typelist", doc = "Types included in output") String[] typelist);

	@MethodDoc(doc = "Sets the selection to the be geometric entities of level <code>dim</code>. Can be used instead of "
			+ "{@link #geom(String, int)} when the geometry is unambiguous.", ret = "Selection", type = MethodType.WRITE)
	Selection geom(@ParamDoc(name = "dim", doc = "Geometric entity level") int dim);

	@MethodDoc(doc = "Sets the selection to the whole geometry. Can be used instead of {@link #geom(String)} when "
			+ "the geometry is unambiguous", ret = "Selection", type = MethodType.WRITE)
	Selection allGeom();

	@MethodDoc(doc = "Sets the selected domains to be all geometric entities", ret = "Selection", type = MethodType.WRITE)
	Selection all();

	@MethodDoc(doc = "Sets the selected domains to include all voids", ret = "Selection", type = MethodType.WRITE)
	Selection allVoids();

	/**
	 * Being varargs, set, add and remove also accept an int[] directly, and a call with no
	 * arguments passes an empty array.
	 */
	@MethodDoc(doc = "Sets the selection to use the given geometric entities", ret = "Selection", type = MethodType.WRITE)
	Selection set(@ParamDoc(name = "entities", doc = "Geometric entities") int... entities);

	@MethodDoc(doc = "Adds the given entities to the selection", ret = "Selection", type = MethodType.WRITE)
	Selection add(@ParamDoc(name = "entities", doc = "Geometric entities to add to the selection") int... entities);

	/**
	 * Tagged WRITE since it changes the selection.
	 */
	@MethodDoc(doc = "Removes the given entities from the selection", ret = "Selection", type = MethodType.WRITE)
	Selection remove(@ParamDoc(name = "entities", doc = "Geometric entities to remove from the selection") int... entities);

	/**
	 * The flag stored here is the one that isInheriting reports.
	 */
	@MethodDoc(doc = "Sets the inherit flag", ret = "Selection", type = MethodType.WRITE)
	Selection inherit(@ParamDoc(name = "flag", doc = "Inherit flag") boolean flag);

	/**
	 * The set operations take another Selection and return a Selection, so they chain like the
	 * mutators, but unlike them they carry no MethodDoc.
	 */
	Selection intersection(Selection sel);
	Selection union(Selection sel);
	Selection difference(Selection sel);

	/**
	 * The return value can be -1, so a caller that uses it as an array index or dimension must
	 * handle that case first.
	 */
	@MethodDoc(doc = "The dimension of the domains used as input. If the selection is of the type <code>interior</code>, "
			+ "<code>exterior</code>, or <code>meshinterior</code>, this method returns the higher dimension with the input domains. "
			+ "If the selection is not a selection of domains at a certain level, this returns -1", 
	ret = "Selection input dimension", type = MethodType.READ)
	int inputDimension();

	/**
	 * This can return null for selections that are not per-level or not Explicit or FromGeom, so
	 * callers must check before iterating.
	 */
	@MethodDoc(doc = "The domains used as input to the selection. If the selection is of the type  <code>interior</code>, "
			+ "<code>exterior</code>, or <code>meshinterior</code>. this method returns the unfiltered list of domains at the higher dimension "
			+ "which are used as the input. If the selection is not a selection of domains at a certain level or the selection is "
			+ "not of the types Explicit or FromGeom (derived from a geometry feature), this method returns null", 
	ret = "Selection input dimension", type = MethodType.READ)
	int[] inputEntities();
	
	@MethodDoc(doc = "Returns <code>true</code> if the selection is global", ret = "<code>true</code> if a global selection", type = MethodType.READ)
	boolean isGlobal();

	@MethodDoc(doc = "Returns <code>true</code> if the selection is a whole geometry", ret = "<code>true</code> if a whole geometry", type = MethodType.READ)
	boolean isGeom();

	@MethodDoc(doc = "If the selection is on a geometry, return the geometric entities on the given dimension", ret = "Vector of geometric entities", type = MethodType.READ)

	int[] entities(@ParamDoc(name = "dim", doc = "Dimension to analyze")  int dim);
	/**
	 * unfilteredEntities and inputIsEmpty sit beside the documented readers without MethodDoc and
	 * stay out of the user-facing API.
	 */
	int[] unfilteredEntities(int dim);
	boolean inputIsEmpty();
	
	@MethodDoc(doc = "If the selection is on a geometry, return the interior entities of the given dimension", ret = "List of interior entities", type = MethodType.READ)
	int[] interiorEntities(@ParamDoc(name = "dim", doc = "Dimension to analyze")  int dim);

	@MethodDoc(doc = "Returns <code>true</code> if the selection is inherited to lower dimension levels", ret = "<code>true</code> if the selection is inherited", type = MethodType.READ)
	boolean isInheriting();

	/**
	 * Returns the Selection so that the cache switch can be chained with other calls.
	 */
	Selection useSelectionCache(boolean useSelectionCache);

	IGeomSequence getGeomSequence();

	boolean selectOnMeshGeom();

	/**
	 * The boolean decides whether the generated selection is copied along with the rest of the
	 * other selection's state.
	 */
	void copy(Selection other, boolean copyGeneratedSelection);
	int getNEntities(int dim);
	/**
	 * Takes the same int[][] map and finite-void count that SavePointGeom stores, together with
	 * dimension levels, the original entity count and an updatedEnt2Original array, and returns an
	 * int array of entities.
	 */
	int[] getAssocUpdatedSelection(int[][] assocMap, int dim, int hdim, int nFiniteVoids,
			int nEntitiesInOriginal, int hdim0, int[] updatedEnt2Original);
	@Override
	SEL_TYPES getSelType();
	int getDim();
	int getHDim();
	SavePointGeom getSavePointGeom();
	@Override
	SelectionMethod selectionMethod();

	@MethodDoc(doc = "Use {@link #allGeom()} instead")
	@Deprecated
	Selection allgeom();

	/**
	 * Declared to return a Selection, so a caller gets a fresh object of this interface type
	 * without naming the implementing class.
	 */
	Selection newInstance();
}
