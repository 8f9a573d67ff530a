/*
 * Adds the LocalGeomObjectSelection interface to the geometric object selection wrapper; all
 * behaviour comes from the superclass, which receives the same db selection.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalGeomObjectSelection;

public class LocalGeomObjectSelectionImplInternal extends GeomObjectSelectionImplInternal implements LocalGeomObjectSelection {
	private com.zentaria.model.dbimodel.LocalGeomObjectSelection internal;
	protected LocalGeomObjectSelectionImplInternal(com.zentaria.model.dbimodel.LocalGeomObjectSelection internal) {
		super(internal);
		this.internal = internal;
	}

}
