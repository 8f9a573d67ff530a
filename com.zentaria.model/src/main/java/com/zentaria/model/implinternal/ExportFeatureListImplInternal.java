/*
 * Adapts an internal dbimodel export feature list to the public ExportFeatureList. The three
 * create overloads forward tag and type, plus optionally namespace and value, and convert each new
 * feature through ExternalUtil.returnObject. insert, run and move forward directly with their
 * arguments unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ExportFeature;
import com.zentaria.model.ExportFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ExportFeatureListImplInternal extends PropFeatureListImplInternal<ExportFeature, com.zentaria.model.dbimodel.ExportFeature> implements ExportFeatureList{

	private com.zentaria.model.dbimodel.ExportFeatureList internal;
	
	protected ExportFeatureListImplInternal(com.zentaria.model.dbimodel.ExportFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public ExportFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.ExportFeature resPack = internal.create(tag, type);
		return (ExportFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ExportFeature create(String tag, String type, String namespace) {
		com.zentaria.model.dbimodel.ExportFeature resPack = internal.create(tag, type, namespace);
		return (ExportFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ExportFeature create(String tag, String type, String namespace, String value) {
		com.zentaria.model.dbimodel.ExportFeature resPack = internal.create(tag, type, namespace, value);
		return (ExportFeature) ExternalUtil.returnObject(resPack, true);
	}

	/**
	 * mode is varargs, so a call with no modes passes an empty array to the internal insert. The
	 * String[][] result is returned without copying.
	 */
	@Override
	public String[][] insert(String information, String[] settings, String... mode) {
		return internal.insert(information, settings, mode);
	}

	@Override
	public void run() {
		internal.run();
	}

	/**
	 * This wrapper does no bounds check on id.
	 */
	@Override
	public void move(String tag, int id) {
		internal.move(tag, id);
	}
}
