/*
 * Wraps a dbimodel ResultParam: it hands the object to ParamBaseImplInternal and keeps it in a
 * field, with no methods of its own.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ResultParam;

public class ResultParamImplInternal extends ParamBaseImplInternal implements
		ResultParam {

	private com.zentaria.model.dbimodel.ResultParam internal;

	protected ResultParamImplInternal(
			com.zentaria.model.dbimodel.ResultParam internal) {
		super(internal);
		this.internal = internal;
	}

}
