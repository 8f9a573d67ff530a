package com.zentaria.model.internal;

import com.zentaria.model.selections.ISelectionFilter;

/**
 * Common view of a selection: its filter, lock state, geometry scope and the entities it holds per
 * dimension.
 */
public interface AbstractSelection extends ModelEntity {
	

	ISelectionFilter getSelectionFilter();
	void setSelectionFilter(ISelectionFilter selectionFilter);
	
	
	boolean isLocked();
	void setLocked(boolean locked);
	boolean isGlobal();
	boolean isGeom();
	String geom();


	int[] dimension();
	
	
	/**
	 * Entities of the given dimension after the selection filter; unfilteredEntities skips the
	 * filter.
	 */
	int[] entities(int dim) ;
	int[] entities(String geom, int dim) ;
	int[] unfilteredEntities(int dim);
	int[] interiorEntities(int dim);
	
	boolean isInheriting();	

	boolean isEmpty();

    String[] object();
	
	/**
	 * Copy a selection, link it to another parent.
	 * 
	 * @param selection the selection to copy
	 * @param foreignPaste whether the selection is pasted from another document
	 */
	 void createReset(AbstractSelection selection, boolean foreignPaste);
	 
	 
	 void clear();
	 /**
	  * Maps this selection through idMap after a geometry update; defaultArray is the fallback
	  * result.
	  */
	 int[] getAssocUpdatedSelection(int[][] idMap, int geomsNumber,
			int tagCurDim, int[] defaultArray);
	 
	// used to store the selection fields in a selection map in the model
	String getSelectionKey();
	
	/**
	 * Lowercase variants are kept for compatibility; prefer the camel case forms.
	 */
	@Deprecated
	boolean isglobal();
	@Deprecated
	boolean isgeom();
	@Deprecated
	int[] dom(int dim);
	@Deprecated
	int[] dom(String geomStr, int dim);
	@Deprecated
	int[] interiordom(int dim);
	@Deprecated
	boolean isinheriting();

	@Deprecated
	boolean isempty();
}
