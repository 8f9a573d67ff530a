package com.zentaria.model.dbimodel;

import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.READ;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.ISelectionFilter;

/**
 * Common contract for selections, covering filter, locked and frozen flags, geometry binding and
 * links to the model hierarchy.
 */
@TypeDoc("Base class for all selections")
public interface AbstractSelection {
	/** Get the selection filter.*/
	ISelectionFilter getSelectionFilter();

	/** Set the selection filter.*/
	void setSelectionFilter(ISelectionFilter sf);

	/** Is locked flag.*/
	boolean isLocked();

	/** Set whether locked */
	void setLocked(boolean locked);

	/** Is frozen flag.*/
	boolean isFrozen();

	/** Set whether frozen */
	void setFrozen(boolean frozen);

	/** Geometry tag of the selection. 
	 *  Returns null if no geometry tag.*/
	@MethodDoc(doc = "Returns the geometry tag of the selection as a string. "
					+ "Returns <code>null</code> if the selection is global", ret = "Geometry tag or <code>null</code>", type = READ)
	String geom();

	/** Dimensions of the selection. */
	@MethodDoc(doc = "If the selection is on a geometry, returns the dimensions where the " +
		    "selection applies.", ret = "Integer array with dimensions", type = READ)
	int[] dimension();

	/** Is empty.*/
	boolean isEmpty();

	/** Clear all selected entities.*/
	void clear();

	/** Get the selection key.*/
	String getSelectionKey();

	/** Get selection key as string. */
	String getSelectionStringKey();

	/** Get the type of selection.*/
	SEL_TYPES getSelType();

	/** Copy the selection. */
	AbstractSelection copySelection();

	/** Get access to the model. */
	Model getModel();

	/** Check if the entity is in the model object hierarchy. */
	boolean isInModel();

	/** Get the selection method. */
	AbstractSelectionMethod selectionMethod();

	/** Get the model tag for the model */
	String model();

	/** Get container linked to the selection. */
	Object getContainer();

	/** Get the parent model node */
	ModelNode getParentModel();

	/** Get the parent model entity */
	PrimitiveModelEntity getParentEntity();
}
