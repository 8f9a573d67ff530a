/*
 * Wraps a dbimodel table feature list as the public TableFeatureList. List behaviour comes from
 * PropFeatureListImplInternal, and creating or moving tables is forwarded to the wrapped list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.TableFeature;
import com.zentaria.model.TableFeatureList;
import com.zentaria.model.util.ExternalUtil;

/**
 * Container class for table lists
 */
public class TableFeatureListImplInternal extends PropFeatureListImplInternal<TableFeature, com.zentaria.model.dbimodel.TableFeature> implements TableFeatureList {

	private com.zentaria.model.dbimodel.TableFeatureList internal;

	/**
	 * Class embedding table feature list
	 * @param internal
	 */
	protected TableFeatureListImplInternal(com.zentaria.model.dbimodel.TableFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public TableFeature create(String tag, String type) {
		// Passing the new table through ExternalUtil.returnObject hands the caller the public
		// TableFeature type.
		return ExternalUtil.returnObject(internal.create(tag, type), true);
	}

	public void move(String tag, int index) {
		internal.move(tag, index);
	}

	

}
