/*
 * Internal selection contract for geometry links, dimensions, domain bit sets, entity flags and
 * set-operation copies. Two geometry wrappers are returned, one as the wrapper and one as the
 * reference, and each can be set on its own. The setters for dimension, domains and flags change
 * fields that are visible in public Selection queries.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.util.classes.CsBitSet;

import java.util.Collection;

public interface ISelectionInternal extends Selection, IAbstractSelectionInternal {

	/**
	 * Returns the internal type, so the active selection keeps these internal methods.
	 */
	ISelectionInternal getActiveSelection();

	GeomSequenceWrapper getGeomWrapper();

	GeomSequenceWrapper getGeomReference();

	void setInherit(boolean isInherit);

	/**
	 * Sets the wrapper itself, unlike updateGeometryReference below.
	 */
	void setGeom(GeomSequenceWrapper sw);

	/**
	 * Update the reference to the Geom, leaves the current (internal) geometry
	 * link untouched
	 */
	void updateGeometryReference(GeomSequenceWrapper geomWrapper);

	void setDim(int dim);

	void setHDim(int hdim);

	/**
	 * Domains are held as a CsBitSet and can be read back with getDomains.
	 */
	void setDomains(CsBitSet _domains);

	CsBitSet getDomains();

	/**
	 * Takes a collection, so more than one HL_TYPES value can be set at once.
	 */
	void setHLType(Collection<HL_TYPES> volType);

	void setAllgeom(boolean allGeometricEntities);

	void setAllvoids(boolean allVoids);

	void setIncludeMeshInterior(boolean includeMeshInterior);

	/**
	 * Copies for set operations can be told apart from other selections by isSetOpCopy.
	 */
	Selection getSetOperationCopy();

	boolean isSetOpCopy();

	void assocUpdate(AssocUpdate assocUpdate);
	
	void setTmpContainer(PrimitiveModelEntity tmpContainer);
}
