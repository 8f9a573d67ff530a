/*
 * Internal contract for geometric object selections, adding to the public GeomObjectSelection the
 * setters for sequence and dimension, handling of GeomEntitySet groups, duplication into another
 * instance, and a status update that returns a boolean. It also inherits the shared members of
 * IAbstractSelectionInternal.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.util.GeomObjectTempLabels;
import com.zentaria.util.classes.CgKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface IGeomObjectSelectionInternal extends GeomObjectSelection, IAbstractSelectionInternal {
	void setGeom(GeomSequence g);

	void setDim(int dim);

	GeomEntitySet createGeomEntitySet();

	int getNumSets();

	/**
	 * Two lookups return arrays of sets: the first takes model entity objects, the next takes
	 * object tags as strings.
	 */
	GeomEntitySet[] findSets(List<? extends ModelEntity> objects);

	GeomEntitySet[] findSetsForObjects(String[] objectTags);

	/**
	 * Sets are added from a List but removed by a Set, so removal takes entries without duplicates
	 * or order.
	 */
	void addSets(List<GeomEntitySet> n);

	void removeSets(Set<? extends GeomEntitySet> n);

	void clearSets();

	void setUseKeysInGeomEntitySets(boolean set);

	/**
	 * The target is passed in as another instance of this interface; both flags are given by the
	 * caller for each copy.
	 */
	void doCreateDuplicate(IGeomObjectSelectionInternal newObject, boolean inputKeepHandler, boolean reset);

	/**
	 * The dependent objects come in a mutable ArrayList, and the last flag marks that entity types
	 * have changed.
	 */
	boolean updateObjectStatus(GeomObjectTempLabels m, ArrayList<GeomObject> deps, CgKey cgkey,
			boolean entitytypes_changed);

	boolean removeDeadReferences();

	boolean isHideDraw();

}
