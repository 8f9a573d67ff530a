/*
 * Wraps a dbimodel study list as the public StudyList. Generic list behaviour comes from
 * GenericModelEntityListImplInternal, while creating and moving studies is forwarded to the
 * wrapped list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Study;
import com.zentaria.model.StudyList;
import com.zentaria.model.util.ExternalUtil;

/**
 * Class embedding study list
 */
public class StudyListImplInternal extends GenericModelEntityListImplInternal<Study, com.zentaria.model.dbimodel.Study> implements StudyList {

	private com.zentaria.model.dbimodel.StudyList internal;

	/**
	 * Class embedding study list
	 * @param internal
	 */
	protected StudyListImplInternal(com.zentaria.model.dbimodel.StudyList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public Study create(String tag) {
		return ExternalUtil.returnObject(internal.create(tag), true);
	}

	/**
	 * Reorders by tag in the wrapped list; no tag or index checks are made in this method.
	 */
	public void move(String tag, int index) {
		internal.move(tag, index);
	}

	

}
