/*
 * Wraps a dbimodel GeomInfoBase, inheriting all its behaviour from GeomInfoImplInternal and
 * keeping the same object under the narrower type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomInfoBase;

public class GeomInfoBaseImplInternal extends GeomInfoImplInternal implements GeomInfoBase {

	private com.zentaria.model.dbimodel.GeomInfoBase internal;
	protected GeomInfoBaseImplInternal(com.zentaria.model.dbimodel.GeomInfoBase parameter) { super(parameter); internal = parameter; }

}
