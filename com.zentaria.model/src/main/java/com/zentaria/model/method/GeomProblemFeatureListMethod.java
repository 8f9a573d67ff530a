/*
 * Wraps a list of geometry problem features. It reports the tags of features whose operation is an
 * error or a warning, in list order. It lets only error and warning features be created in the
 * list.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.method.internal.IGeomFeatureInternal;
import com.zentaria.model.method.internal.IGeomProblemFeatureListInternal;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;

/** Interface class for GeomProblemFeatureList */
public class GeomProblemFeatureListMethod<T extends IGeomFeatureInternal> extends GeomFeatureListMethod<T> {

	/** Constructor */
	public GeomProblemFeatureListMethod(PrimitiveModelEntity modelEntity) {
		super(modelEntity);
	}

	@Override
	public IGeomProblemFeatureListInternal<T> getMe() {
		return (IGeomProblemFeatureListInternal<T>) getEntity();
	}

	/** Returns a list of names of error features */
	public String[] errorNames() {
		final FlStringList names = new FlStringList();
		// Each feature's operation is cast to IGeomOperation to test it.
		for (PropFeature feature : getMe()) {
			if (((IGeomOperation) feature.getOperation()).isError()) {
				names.add(feature.tag());
			}
		}
		return names.toArray();
	}

	/** Returns a list of names of warning features */
	public String[] warningNames() {
		final FlStringList names = new FlStringList();
		for (PropFeature feature : getMe()) {
			if (((IGeomOperation) feature.getOperation()).isWarning()) {
				names.add(feature.tag());
			}
		}
		return names.toArray();
	}

	/** Appends a geometry error feature or a warning feature */
	@Override
	public T create(final String baseName, final String kind) {
		// The check is a prefix test, so any kind starting with "GeomError" or "GeomWarning" is
		// accepted. Any other kind throws, with the kind attached as the "Operation" parameter.
		if (kind.startsWith("GeomError") || kind.startsWith("GeomWarning")) {
			// The base name is checked against the list before any instance is created.
			checkContains(baseName);
			final IGeomFeatureInternal feat = (IGeomFeatureInternal) getMe().createPropFeatureInstance(baseName, kind);
			((IGeomProblemFeatureListInternal) getMe()).internalAdd(-1, feat);
			return (T) feat;
		}
		final FlException fault = new FlException("Operation_cannot_be_created_in_this_context");
		fault.addParameterPair("Operation", kind);
		throw fault;
	}
}
