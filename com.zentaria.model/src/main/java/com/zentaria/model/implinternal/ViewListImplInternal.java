/*
 * Wraps a dbimodel view list as the public ViewList. Creating views, from a geom, an sdim or a
 * work plane, and copying a view to another geometry or work plane are all forwarded to the
 * wrapped list. Each new view is returned through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.View;
import com.zentaria.model.ViewList;
import com.zentaria.model.util.ExternalUtil;

/**
 * Class embedding view list
 */
public class ViewListImplInternal extends ModelEntityListImplInternal<View, com.zentaria.model.dbimodel.View> implements ViewList {

	private com.zentaria.model.dbimodel.ViewList internal;

	/**
	 * Class embedding view list
	 * @param internal
	 */
	protected ViewListImplInternal(com.zentaria.model.dbimodel.ViewList internal) {
		super(internal);
		this.internal = internal;
	}

	public View copyToGeometry(String tag, String geom, String newTag) {
		return ExternalUtil.returnObject(internal.copyToGeometry(tag, geom, newTag), true);
	}

	public View copyToWorkPlane(String tag, String geom, String workPlane, String newTag) {
		return ExternalUtil.returnObject(internal.copyToWorkPlane(tag, geom, workPlane, newTag), true);
	}

	public View create(String tag, String geom) {
		return ExternalUtil.returnObject(internal.create(tag, geom), true);
	}

	public View create(String tag, int sdim) {
		return ExternalUtil.returnObject(internal.create(tag, sdim), true);
	}

	public View create(String tag, String geom, String workPlane) {
		return ExternalUtil.returnObject(internal.create(tag, geom, workPlane), true);
	}

	public void move(String tag, int index) {
		internal.move(tag, index);
	}

	

	/**
	 * Unlike the other create overloads, this one takes both sdim and geom. It casts the result to
	 * View, so a result that is not a View fails here with a ClassCastException.
	 */
	public View create(String viewTag, int sdim, String geom) {
		return (View) ExternalUtil.returnObject(internal.create(viewTag, sdim, geom), true);
	}
}
