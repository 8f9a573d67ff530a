/*
 * Adapts an internal dbimodel dataset feature to the public DatasetFeature API by forwarding each
 * call to the held object. Where the internal call can return its own receiver, this wrapper is
 * returned; any other result passes through ExternalUtil.returnObject and is cast to the public
 * type. createPlot and createMesh never reach the internal object and always throw FlException.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.DatasetFeature;
import com.zentaria.model.DatasetFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.ResultFeature;
import com.zentaria.util.exceptions.FlException;

public class DatasetFeatureImplInternal extends ResultBaseFeatureImplInternal implements DatasetFeature{

	/**
	 * The same object handed to super, kept here in its specific dbimodel type so the dataset-only
	 * calls below need no cast.
	 */
	private com.zentaria.model.dbimodel.DatasetFeature internal;
	
	protected DatasetFeatureImplInternal(com.zentaria.model.dbimodel.DatasetFeature internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public DatasetFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.DatasetFeature resPack = internal.create(tag, type);
		// Reference comparison, not equals: when the internal call returns itself for chaining,
		// the caller gets this same wrapper back rather than a result from returnObject.
		if (resPack == internal) {
			return this;
		} else {
			return (DatasetFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public void createDeformedConfig(String tag, String name) {
		internal.createDeformedConfig(tag, name);
	}

	@Override
	public void createMeshPart(String tag, String name, String key, String value) {
		internal.createMeshPart(tag, name, key, value);
	}

	@Override
	public DatasetFeatureList feature() {
		// The internal list is typed only as a generic PropFeatureList, so the cast throws
		// ClassCastException if returnObject yields anything other than a DatasetFeatureList.
		com.zentaria.model.dbimodel.PropFeatureList<? extends com.zentaria.model.dbimodel.PropFeature> resPack = internal.feature();
		return (DatasetFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public DatasetFeature feature(String tag) {
		com.zentaria.model.dbimodel.DatasetFeature resPack = internal.feature(tag);
		if (resPack == internal) {
			return this;
		} else {
			return (DatasetFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	public void refresh() {
		internal.refresh();
	}

	@Override
	public void run() {
		internal.run();
	}

	public ResultFeature createPlot(String tag) {
		throw new FlException("X_is_not_available#DatasetFeature.createPlot");
	}

	public void createMesh(String tag, String type, String geom, String data) {
		throw new FlException("X_is_not_available#DatasetFeature.createMesh");
	}
}
