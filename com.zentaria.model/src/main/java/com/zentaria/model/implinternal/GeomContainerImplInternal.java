/*
 * Wraps a dbimodel GeomContainer, taking all behaviour from GeomInfoImplInternal and holding the
 * same object under the container type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomContainer;

public class GeomContainerImplInternal extends GeomInfoImplInternal implements GeomContainer {

	private com.zentaria.model.dbimodel.GeomContainer internal;
	protected GeomContainerImplInternal(com.zentaria.model.dbimodel.GeomContainer parameter) { super(parameter); internal = parameter; }

}
